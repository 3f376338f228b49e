/*
 * Limits how often each named privacy-sensitive API is called. canInvokeApi compares the current
 * uptime with the last time stored for that name, and recordApiInvoke stores a new time, so
 * callers check first and then record before invoking.
 */
package com.dz.lib.utils;

import android.os.SystemClock;

import com.dz.lib.utils.data.PrivacyDataStore;

public class ApiThrottle {
    /**
     * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private static final long invokePeriod = 30 * 60 * 1000;

    // device id
    public static String DEVICE_ID_KEY = "DEVICEID";

    public static String CLIP_KEY = "CLIP";

    public static String IMEI_KEY = "IMEI";

    public static String ANDROID_KEY = "ANDROID";

    public static String MEID_KEY = "MEID";

    public static String IMSI_KEY = "IMSI";

    public static boolean canInvokeApi(String ApiName) {
        long time = PrivacyDataStore.getInstance().getPrivacyApiInvokeTime(ApiName);
        long current = SystemClock.elapsedRealtime();
        long diff = current - time;
        ALog.debug("GxHGUtils", "canInvokeApi:" + ApiName + ":invokePeriod:" + invokePeriod + " diff:" + diff);
        // Strictly greater, so a call exactly 1,800,000 ms after the recorded one is still
        // refused.
        if (diff > invokePeriod) {
            ALog.debug("GxHGUtils", "canInvokeApi:" + ApiName + ": true");
            return true;
        } else {
            ALog.debug("GxHGUtils", "canInvokeApi:" + ApiName + ": false 高频调用拦截");
            return false;
        }
    }

    public static void recordApiInvoke(String ApiName) {
        PrivacyDataStore.getInstance().setPrivacyApiInvokeTime(ApiName);
    }
}
