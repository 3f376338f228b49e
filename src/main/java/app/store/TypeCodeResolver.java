/*
 * Maps a templet's type family and exact code to an integer type id, returning 22 when nothing
 * matches. The exact code is tried first. The family is consulted only if the code left the id at
 * 22, and no code maps to 22, so any recognised code wins over the family.
 */
package app.store;

import android.text.TextUtils;

public class TypeCodeResolver {
    /**
     * Either argument may be null or empty, since TextUtils.isEmpty treats the two alike. Matching
     * uses equals, so it is case-sensitive with no trimming. ("sj", "pw7") gives 59 from the code
     * alone. ("sj", "sj99") misses every code and falls back to 10 from the family. ("xx", null)
     * gives 22.
     */
    public static int resolveTypeId(String t, String code) {
        int typeId = 22;
        // With neither value present there is nothing to match, so the default is returned at
        // once.
        if (TextUtils.isEmpty(t) && TextUtils.isEmpty(code)) {
            return typeId;
        }
        // A non-empty code is always tried, even when t is also set.
        if (!TextUtils.isEmpty(code)) {
            // The chain stops at the first equal string. The ids do not follow the order of the
            // codes: "phb3" gives 63 yet "pw7" gives 59. A new code needs an id other than 22, or
            // the family fallback below would still run after it matched.
            if (code.equals("pd0"))
                typeId = 1;
            else if (code.equals("pd1"))
                typeId = 2;
            else if (code.equals("bn0"))
                typeId = 3;
            else if (code.equals("bn1"))
                typeId = 4;
            else if (code.equals("bn2"))
                typeId = 36;
            else if (code.equals("bn3"))
                typeId = 52;
            else if (code.equals("fl0"))
                typeId = 5;
            else if (code.equals("pl0"))
                typeId = 7;
            else if (code.equals("pl1"))
                typeId = 6;
            else if (code.equals("zt0"))
                typeId = 8;
            else if (code.equals("xm0"))
                typeId = 9;
            else if (code.equals("sj0"))
                typeId = 10;
            else if (code.equals("sj1"))
                typeId = 11;
            else if (code.equals("sj2"))
                typeId = 12;
            else if (code.equals("sj3"))
                typeId = 13;
            else if (code.equals("sj4"))
                typeId = 31;
            else if (code.equals("sj5"))
                typeId = 32;
            else if (code.equals("sj6"))
                typeId = 33;
            else if (code.equals("sj7"))
                typeId = 34;
            else if (code.equals("sj8"))
                typeId = 35;
            else if (code.equals("sj9"))
                typeId = 37;
            else if (code.equals("sj10"))
                typeId = 38;
            else if (code.equals("sj11"))
                typeId = 39;
            else if (code.equals("sj12"))
                typeId = 46;
            else if (code.equals("sj13"))
                typeId = 47;
            else if (code.equals("pw0"))
                typeId = 14;
            else if (code.equals("pw1"))
                typeId = 15;
            else if (code.equals("pw2"))
                typeId = 16;
            else if (code.equals("pw3"))
                typeId = 28;
            else if (code.equals("pw4"))
                typeId = 29;
            else if (code.equals("tm0"))
                typeId = 17;
            else if (code.equals("db0"))
                typeId = 18;
            else if (code.equals("db1"))
                typeId = 19;
            else if (code.equals("db2"))
                typeId = 68;
            else if (code.equals("ld0"))
                typeId = 20;
            else if (code.equals("zi0"))
                typeId = 21;
            else if (code.equals("vpt0"))
                typeId = 24;
            else if (code.equals("zt1"))
                typeId = 25;
            else if (code.equals("phb0"))
                typeId = 26;
            else if (code.equals("zt2"))
                typeId = 27;
            else if (code.equals("zt3"))
                typeId = 42;
            else if (code.equals("zt4"))
                typeId = 43;
            else if (code.equals("zt5"))
                typeId = 44;
            else if (code.equals("zt6"))
                typeId = 45;
            else if (code.equals("zt7"))
                typeId = 48;
            else if (code.equals("zt8"))
                typeId = 53;
            else if (code.equals("zt9"))
                typeId = 54;
            else if (code.equals("kb0"))
                typeId = 30;
            else if (code.equals("qy0"))
                typeId = 40;
            else if (code.equals("zs0"))
                typeId = 41;
            else if (code.equals("jjsj0"))
                typeId = 49;
            else if (code.equals("vipjjsjej0"))
                typeId = 50;
            else if (code.equals("pw5"))
                typeId = 51;
            else if (code.equals("pw6"))
                typeId = 55;
            else if (code.equals("phb1"))
                typeId = 56;
            else if (code.equals("fl1"))
                typeId = 57;
            else if (code.equals("phb2"))
                typeId = 58;
            else if (code.equals("phb3"))
                typeId = 63;
            else if (code.equals("pw7"))
                typeId = 59;
            else if (code.equals("pw8"))
                typeId = 60;
            else if (code.equals("sj15"))
                typeId = 61;
            else if (code.equals("sj16"))
                typeId = 62;
            else if (code.equals("phb4"))
                typeId = 64;
            else if (code.equals("pw9"))
                typeId = 65;
            else if (code.equals("sj17"))
                typeId = 66;
        }
        // code 未匹配时再按 t 查找
        if (typeId == 22 && !TextUtils.isEmpty(t)) {
            // Each family except "vipjjsj" maps to the id of its code ending in 0, such as "pd"
            // and "pd0" both giving 1. "vipjjsj" gives 49, the id of "jjsj0".
            if (t.equals("pd")) {
                typeId = 1;
            } else if (t.equals("bn")) {
                typeId = 3;
            } else if (t.equals("fl")) {
                typeId = 5;
            } else if (t.equals("pl")) {
                typeId = 7;
            } else if (t.equals("zt")) {
                typeId = 8;
            } else if (t.equals("xm")) {
                typeId = 9;
            } else if (t.equals("sj")) {
                typeId = 10;
            } else if (t.equals("pw")) {
                typeId = 14;
            } else if (t.equals("tm")) {
                typeId = 17;
            } else if (t.equals("db")) {
                typeId = 18;
            } else if (t.equals("ld")) {
                typeId = 20;
            } else if (t.equals("zi")) {
                typeId = 21;
            } else if (t.equals("vpt")) {
                typeId = 24;
            } else if (t.equals("phb")) {
                typeId = 26;
            } else if (t.equals("kb")) {
                typeId = 30;
            } else if (t.equals("qy")) {
                typeId = 40;
            } else if (t.equals("zs")) {
                typeId = 41;
            } else if (t.equals("vipjjsj")) {
                typeId = 49;
            } else if (t.equals("vipjjsjej")) {
                typeId = 50;
            } else typeId = 22;
        }
        // Returns 22 when the code is unknown and the family is empty or unknown.
        return typeId;
    }
}
