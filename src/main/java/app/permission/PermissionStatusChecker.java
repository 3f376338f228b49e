package app.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import java.lang.reflect.Method;

/**
 * Status of the launcher's "desktop shortcut" permission on Xiaomi systems, which keep it as an
 * app op: GRANTED 0, ASK 1, DENIED -1, UNKNOWN 2 (the op can't be read here).
 */
public class PermissionStatusChecker {

    public static final int GRANTED = 0;
    public static final int ASK = 1;
    public static final int DENIED = -1;
    public static final int UNKNOWN = 2;

    private static final int OP_INSTALL_SHORTCUT = 10017;

    public static int getStatus(Context context) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) check.invoke(ops, OP_INSTALL_SHORTCUT, Binder.getCallingUid(), context.getPackageName());
            if (mode == AppOpsManager.MODE_ALLOWED) {
                return GRANTED;
            }
            if (mode == AppOpsManager.MODE_IGNORED || mode == AppOpsManager.MODE_ERRORED) {
                return DENIED;
            }
            return ASK;
        } catch (Exception e) {
            return UNKNOWN;
        }
    }
}
