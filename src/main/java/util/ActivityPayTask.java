package util;

/**
 * Server time minus local time, in milliseconds, as ApiClient last read it from a reply's date
 * header.
 */
public class ActivityPayTask {
    public static long timeOffset;

    public static void setTimeOffset(long offset) {
        timeOffset = offset;
    }
}
