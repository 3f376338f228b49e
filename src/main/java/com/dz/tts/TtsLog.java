/*
 * Gate for module logging: a message prints only when enabled is true and its priority is at least
 * level.
 */
package com.dz.tts;

import android.util.Log;

public class TtsLog {
    private static final String TAG = "tts_debug";
    public static int level = Log.INFO;
    public static boolean enabled = false;//默认日志不打印
    public static void logInfo(String msg) {
        // E.g. with level Log.WARN, info and debug messages are skipped while errors still print.
        if (!enabled|| Log.INFO < level) {
            return;
        }
        Log.i(TAG, msg);
    }

    public static void logDebug(String msg) {
        if (!enabled|| Log.DEBUG < level) {
            return;
        }
        Log.d(TAG, msg);
    }

    /**
     * Sets both switches at once; logging stays off until enabled is set to true.
     */
    public static void configure(boolean enabled,int level){
        TtsLog.enabled = enabled;
        TtsLog.level = level;
    }

    public static void logError(String msg) {
        if (!enabled||Log.ERROR < level) {
            return;
        }
        Log.e(TAG, msg);
    }
}
