package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;

/** Screen metrics for the reader's menu panes: status bar, side widths, pad and fold state. */
public class AlipayWapTask {

    /** Widths of the landscape panes; index 1 is the left pane (the display cut-out side, none here). */
    public static int[] getPanelWidths() {
        return new int[] {0, 0};
    }

    /** Settings whose change re-sizes the panes (the navigation bar setting). */
    public static Uri getSettingsUri() {
        return Settings.Global.getUriFor("navigationbar_is_min");
    }

    /** Width of the right pane on a pad: the navigation bar's. */
    public static int getSideWidth(Context context) {
        return dimen(context, "navigation_bar_width");
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A foldable folded shows a phone-sized screen. */
    public static boolean isFolded(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
