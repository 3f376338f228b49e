/*
 * Debounces taps by rejecting any click within 500 ms of the last accepted one, with one static
 * timestamp for every caller.
 */
package app.throttle;

/**
 * 防抖动帮助类
 *
 */
public final class ClickThrottle {

    public static final ClickThrottle instance = new ClickThrottle();
    public static long lastClickTime = 0L;

    /**
     * 是否快速点击
     */
    public final boolean isRapidClick() {
        long now = System.currentTimeMillis();
        long passed = now - lastClickTime;
        if (passed < 500) {
            return true;
        }
        // Only accepted clicks move the timestamp: taps at 0, 300 and 600 ms return false, true,
        // false.
        lastClickTime = now;
        return false;
    }
}
