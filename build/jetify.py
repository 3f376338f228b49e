#!/usr/bin/env python3
"""Points the class files under the given folders from the old support library to AndroidX (vlayout 1.3.0 and
AndroidSlidingUpPanel 3.4.0 were built on it).

Rewrites only the UTF-8 entries of each constant pool: class names, descriptors and signatures all live there.
"""
import os, struct, sys

MAP = [(b"android/support/annotation/", b"androidx/annotation/"),
       (b"android/support/v4/util/", b"androidx/collection/"),
       (b"android/support/v4/view/ViewCompat", b"androidx/core/view/ViewCompat"),
       (b"android/support/v4/view/MotionEventCompat", b"androidx/core/view/MotionEventCompat"),
       (b"android/support/v4/view/VelocityTrackerCompat", b"androidx/core/view/VelocityTrackerCompat"),
       (b"android/support/v4/widget/ScrollerCompat", b"androidx/core/widget/ScrollerCompat"),
       (b"android/support/v4/view/", b"androidx/viewpager/widget/"),
       (b"android/support/v7/widget/", b"androidx/recyclerview/widget/")]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            size = struct.unpack(">H", data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + size]
            for old, new in MAP:
                s = s.replace(old, new)
            out.append(bytes([1]) + struct.pack(">H", len(s)) + s)
            i += 3 + size
        else:
            out.append(data[i:i + 1 + SIZES[tag]])
            i += 1 + SIZES[tag]
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b"".join(out)


for root in sys.argv[1:]:
    for d, _, files in os.walk(root):
        for f in files:
            if f.endswith(".class"):
                p = os.path.join(d, f)
                data = open(p, "rb").read()
                if b"android/support/" in data:
                    open(p, "wb").write(jetify(data))
