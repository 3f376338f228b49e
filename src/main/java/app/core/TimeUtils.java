package app.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and countdown text.
 */
public class TimeUtils {

    /** The current time as text, "yyyyMMddHHmmssSSS"; events carry it as their trigger time. */
    public static String getCurrentTime() {
        return format(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Today in the given pattern, e.g. "yyyyMMdd" for daily keys. */
    public static String formatDate(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /** A stored epoch-millisecond text as "yyyy-MM-dd"; text that is no number comes back as is. */
    public static String formatTime(String millis) {
        try {
            return format(Long.parseLong(millis), "yyyy-MM-dd");
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** True when day, written "yyyyMMdd", is today. */
    public static boolean isToday(String day) {
        return formatDate("yyyyMMdd").equals(day);
    }

    /** A remaining time in milliseconds as "HH:mm:ss" (hours may pass 24). */
    public static String formatDuration(long millis) {
        return formatCountDown(millis / 1000);
    }

    /** A remaining time in seconds as "HH:mm:ss". */
    public static String formatCountDown(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** True from 22:00 to 06:00, the night hours closed to teenager mode. */
    public static boolean isInTimeWindow() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 22 || hour < 6;
    }
}
