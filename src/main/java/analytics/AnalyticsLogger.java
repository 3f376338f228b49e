/*
 * Offers static, level-specific logging helpers that all go through one shared LogPrinter. Each
 * helper first asks the printer whether its level is loggable. It then drops the call if the tag
 * or the message (or format) is null. Otherwise it hands the level, tag and text to the printer.
 */
package analytics;

import android.util.Log;

public class AnalyticsLogger {
    /**
     * Shared and mutable, so changing its enabled flag or minimum level affects every helper in
     * this class at once.
     */
    public static LogPrinter logger = new LogPrinter();

    public AnalyticsLogger() {
    }

    public static boolean isDebugEnabled() {
        return logger.isLoggable(Log.DEBUG);
    }

    public static boolean isInfoEnabled() {
        return logger.isLoggable(Log.INFO);
    }

    public static boolean isWarnEnabled() {
        return logger.isLoggable(Log.WARN);
    }

    public static boolean isErrorEnabled() {
        return logger.isLoggable(Log.ERROR);
    }

    public static void info(String tag, String message) {
        if (isInfoEnabled() && tag != null && message != null) {
            logger.log(Log.INFO, tag, message);
        }
    }

    /**
     * Formats only after the level check passes, so disabled logging costs no formatting. A format
     * that does not match its args throws from String.format.
     */
    public static void infof(String tag, String format, Object... args) {
        if (isInfoEnabled() && tag != null && format != null) {
            String message = String.format(format, args);
            logger.log(Log.INFO, tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (isErrorEnabled() && tag != null && message != null) {
            logger.log(Log.ERROR, tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (isWarnEnabled() && tag != null && message != null) {
            logger.log(Log.WARN, tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (isDebugEnabled() && tag != null && message != null) {
            logger.log(Log.DEBUG, tag, message);
        }
    }
}
