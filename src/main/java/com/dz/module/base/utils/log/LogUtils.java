package com.dz.module.base.utils.log;

import android.util.Log;

/**
 * Debug log of the module framework; silent unless debug mode is on.
 */
public class LogUtils {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }
}
