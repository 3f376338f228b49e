package core;

import android.os.Build;

public class DeviceUtils {

    public static final int ROM_OTHER = 0;
    public static final int ROM_EMUI = 1;
    public static final int ROM_COLOROS = 2;
    public static final int ROM_FUNTOUCH = 3;
    public static final int ROM_MIUI = 4;

    /** The maker's system flavour, from the manufacturer name. */
    public static int getRomType() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            return ROM_EMUI;
        } else if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            return ROM_COLOROS;
        } else if (maker.contains("vivo")) {
            return ROM_FUNTOUCH;
        } else if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return ROM_MIUI;
        }
        return ROM_OTHER;
    }

    /** Apps may no longer add toast-type windows of their own from Android 7.1.1 on. */
    public static boolean isWindowTypeRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }
}
