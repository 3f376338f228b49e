// Stand-in for the Huawei game buoy SDK's package helper (the SDK can't be had): whether an app runs in
// the background and which version of a package is installed.
package com.huawei.appmarket.component.buoycircle.impl.i;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public class f_2 {

    private final Context context;

    public f_2(Context context) {
        this.context = context;
    }

    /** The installed version code of the package, 0 when it is not installed. */
    public int T(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** True unless the package has a process in the foreground. */
    public static boolean w(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(packageName)
                        && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false;
                }
            }
        }
        return true;
    }
}
