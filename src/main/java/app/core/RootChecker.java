/*
 * Shows a one-time toast warning when an su binary exists at /system/bin/su or /system/xbin/su,
 * then records the warning in PrefsStore so later calls stay silent.
 */
package app.core;

import android.content.Context;

import app.widget.ToastUtils;

import com.dz.lib.utils.ALog;

import java.io.File;

public class RootChecker {

    public static void warnIfRooted(Context context) {
        // The stored flag is tested first, so the file probes are skipped once the warning has
        // been recorded.
        if (!PrefsStore.initInstance(context).isRoot() && isDeviceRooted()) {
            ToastUtils.showShortGravity("检测到您的手机获取了Root权限，在使用中可能会造成不可知的数据丢失等风险，请知悉。");
            PrefsStore.initInstance(context).markRootDetected();
        }
    }

    public static boolean isDeviceRooted() {
        boolean isRoot = false;
        try {
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                isRoot = false;
            } else {
                isRoot = true;
            }
        } catch (Exception e) {
            // Any exception from the file checks leaves isRoot false, so the device is reported as
            // not rooted.
            ALog.error("isRoot：：Exception" + e.getMessage());
        }
        return isRoot;
    }
}
