package com.dzrecharge.utils;

import android.util.Log;

/**
 * The recharge module's log: writes to android.util.Log under one tag, and only while enabled
 * (AppState.initEnvironment switches it by build environment).
 */
public class PayLog {

    public static final String TAG = "PayLog";
    private static boolean enabled = true;

    public static void setLogEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }

    public static void printStackTrace(Throwable e) {
        if (enabled && e != null) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
