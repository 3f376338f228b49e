/*
 * Reads the app's version code and name from the PackageManager and keeps them in static fields,
 * and compares dotted version strings part by part. Either getter fills both fields from the same
 * PackageInfo lookup, so after one successful call the other getter returns its cached value
 * without another lookup.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;

public class AppVersion {

    /**
     * Zero means not yet read; getVersionCode treats any positive value as cached.
     */
    public static int versionCode;

    public static String versionName = "";

    /**
     * 比较版本号大小
     *
     * @return 正数表示大于，负数表示小于, 0等于
     */
    public static int compareVersions(String v1, String v2, int maxCheckCount) {
        if (v1.equals(v2)) {
            return 0;
        }
        // Only the first min(parts1, parts2, maxCheckCount) numeric parts are compared, and the
        // first difference is returned. For example, "1.10.2" against "1.9" with maxCheckCount 3
        // gives 1-1=0, then 10-9=1, and returns 1. "1.2" against "1.2.5" returns 0 because the
        // extra part is never checked. A non-numeric part throws NumberFormatException.
        String[] array1 = v1.split("\\.");
        String[] array2 = v2.split("\\.");
        int minLength = Math.min(array1.length, array2.length);
        minLength = Math.min(minLength, maxCheckCount);

        int diff = 0;
        for (int i = 0; i < minLength; i++) {
            diff = Integer.parseInt(array1[i]) - Integer.parseInt(array2[i]);
            if (diff != 0) {
                return diff;
            }
        }
        return diff;
    }

    public static int getVersionCode(Context context) {
        if (versionCode > 0) {
            return versionCode;
        }
        // Failures are only logged, so a failed lookup returns 0 and the next call tries the
        // lookup again.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                if (!TextUtils.isEmpty(info.versionName)) {
                    versionName = info.versionName;
                }
                if (info.versionCode > 0) {
                    versionCode = info.versionCode;
                }
            }
        } catch (Exception e) {
            ALog.error("VersionInfo: Exception", e);
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                if (!TextUtils.isEmpty(info.versionName)) {
                    versionName = info.versionName;
                }
                if (info.versionCode > 0) {
                    versionCode = info.versionCode;
                }
            }
        } catch (Exception e) {
            ALog.error("VersionInfo: Exception", e);
        }
        return versionName;
    }
}
