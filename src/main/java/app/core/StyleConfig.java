package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * This build's style and switches, and the screen classes the layouts choose between.
 */
public class StyleConfig {

    /** The UI style this build uses: one of "style1" to "style20". */
    public static final String STYLE = "style1";
    public static final String ENVIRONMENT = "dz_release";
    public static final String CHANNEL = "K201002";
    /** Seconds since the epoch at which this build was made; a change marks an upgrade. */
    public static final long BUILD_TIME = 1765670400L;

    public static String getStyle() {
        return STYLE;
    }

    public static String getEnvironment() {
        return ENVIRONMENT;
    }

    public static String getDefaultChannel() {
        return CHANNEL;
    }

    public static long getBuildTime() {
        return BUILD_TIME;
    }

    /** Seconds since the epoch at which the app was installed. */
    public static long getFirstLaunchTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime / 1000;
        } catch (PackageManager.NameNotFoundException e) {
            return System.currentTimeMillis() / 1000;
        }
    }

    /** Login is part of this build. */
    public static boolean isEnabled() {
        return true;
    }

    public static boolean isStepSupported() {
        return true;
    }

    /** The coin ("gold") reward SDK is not part of this build. */
    public static boolean isGoldEnabled() {
        return false;
    }

    /** Whether a cold start opens the last book at once instead of the shelf. */
    public static boolean isDirectOpen() {
        return false;
    }

    /** The vendor login SDKs (Huawei, OPPO, Geyan) are not part of this build. */
    public static boolean isHuaweiLoginEnabled() {
        return false;
    }

    public static boolean isOppoLoginEnabled() {
        return false;
    }

    public static boolean isGeyanLoginEnabled() {
        return false;
    }

    public static boolean isNightMode() {
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    /** Tablets and unfolded foldables: the shorter side is at least 600dp. */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscapeMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isCompactWidth(Context context) {
        return context.getResources().getConfiguration().screenWidthDp < 360;
    }

    public static boolean isCompactHeight(Context context) {
        return context.getResources().getConfiguration().screenHeightDp < 640;
    }

    /** A tall "full screen" display, 18:9 or longer. */
    public static boolean isFullScreen(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return shortSide > 0 && longSide >= 2 * shortSide;
    }
}
