package com.dz.lib.utils;

import android.util.Log;

/**
 * The app's log: writes to android.util.Log under one tag, and only while debug mode is on
 * (AppState.initEnvironment switches it by build environment).
 */
public class ALog {

    public static final String TAG = "ALog";
    private static boolean debugMode = true;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static void v(Object msg) {
        v(TAG, msg);
    }

    public static void v(String tag, Object msg) {
        if (debugMode) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(Object msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        if (debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debugFormat(String format, Object... args) {
        if (debugMode) {
            debug(String.format(format, args));
        }
    }

    public static void info(Object msg) {
        info(TAG, msg);
    }

    public static void info(String tag, Object msg) {
        if (debugMode) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(Object msg) {
        w(TAG, msg);
    }

    public static void w(String tag, Object msg) {
        if (debugMode) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(Object msg) {
        if (debugMode) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void error(String tag, Object msg) {
        if (debugMode) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg, Throwable e) {
        if (debugMode) {
            Log.e(TAG, msg, e);
        }
    }

    public static void printStackTrace(Throwable e) {
        if (debugMode && e != null) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
