/*
 * Sets per-window brightness overrides for an activity, reads the system brightness and checks for
 * a display cutout. The setters use two scales: `setWindowBrightness` takes a percentage, while
 * `setBrightnessOrAuto` takes a 0–255 value or -1 for the system setting.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕亮度
 */
public class ScreenBrightness {

    public static void setBrightnessClamped(Activity activity, int brightness) {
        // Values below 10 become 5 and values above 100 become 100. Example: 7 gives 5%, 150 gives
        // 100%, and 40 stays 40.
        if (brightness < 10) {
            brightness = 5;
        } else if (brightness > 100) {
            brightness = 100;
        }
        setWindowBrightness(activity, brightness);
    }

    /**
     * 刷新屏幕亮度
     */
    public static void setWindowBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Percentage to fraction: 50 gives 0.5f.
        lp.screenBrightness = brightness / 100.0f;
        window.setAttributes(lp);
    }

    /**
     * 设置屏幕亮度，-1 为跟随系统
     */
    public static void setBrightnessOrAuto(Activity activity, int value) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        int brightness;
        float f;
        // -1 clears the override so the system setting applies. Any other value at or below 0
        // becomes 1. Example: 128 gives 128/255 ≈ 0.502.
        if (value == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            brightness = value <= 0 ? 1 : value;
            f = brightness / 255.0f;
            lp.screenBrightness = f;
        }
        window.setAttributes(lp);
    }

    /**
     * 获取系统默认屏幕亮度值
     */
    public static int getSystemBrightness(Context context) {
        // 127 is returned when reading the setting throws.
        int systemBrightness = 127;
        try {
            systemBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception ignored) {

        }
        return systemBrightness; // 0～255
    }

    /**
     * 判断刘海屏安全区域
     */
    public static boolean hasDisplayCutout(Activity activity) {
        try {
            // Cutouts are reported only from API 28. Any exception is caught and gives false, for
            // example when the view is not yet attached and the root insets are null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
