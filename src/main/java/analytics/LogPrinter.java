/*
 * Decides whether a level should be logged and writes messages to Android's log under one fixed
 * tag, putting the caller's tag in front of the message text.
 */
package analytics;

import android.util.Log;

public class LogPrinter {

    /**
     * Off by default, so isLoggable returns false for every level until this is set to true.
     */
    public boolean enabled = false;

    public int minLevel = Log.INFO;

    public boolean isLoggable(int level) {
        return this.enabled && level >= this.minLevel;
    }

    public void log(int level, String tag, String message) {
        this.printLog(level, "HiAnalyticsSDK", tag + "=> " + message);
    }

    public void printLog(int level, String tag, String message) {
        switch(level) {
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.INFO:
            case Log.ASSERT:
            // Any level without its own case, including ASSERT and VERBOSE, is written at info
            // level.
            default:
                Log.i(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
        }

    }
}
