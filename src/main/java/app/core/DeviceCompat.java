/*
 * Two device checks: whether the OS is Android 8.0 (Oreo) or later, and whether PrefsStore holds a
 * non-empty cert key.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;

public class DeviceCompat {
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean hasCertKey() {
        return !TextUtils.isEmpty(PrefsStore.getInstance().getCertKey());
    }
}
