/*
 * Static logging helpers that write under one tag and stay silent until debugEnabled is true.
 */
package video.cache;

import android.util.Log;

public final class VideoCacheLogger {
    private static final String TAG = "VideoCache";
    /**
     * Global and off by default; set it true to send messages at their Android log levels.
     */
    public static boolean debugEnabled = false;

    public static void logInfo(String msg) {
        if (debugEnabled) Log.i(TAG, msg);
    }

    public static void logDebug(String msg) {
        if (debugEnabled) Log.d(TAG, msg);
    }

    public static void logWarn(String msg) {
        if (debugEnabled) Log.w(TAG, msg);
    }

    public static void logError(String msg) {
        if (debugEnabled) Log.e(TAG, msg);
    }
}
