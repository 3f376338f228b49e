package app.core;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Status bar colour and icon shade through a screen's ImmersionBar; a screen without one is left as it is.
 */
public class ImmersionHelper {

    public static void setStatusBarColor(ImmersionBar bar, int colorRes) {
        if (bar != null) {
            bar.statusBarColor(colorRes).init();
        }
    }

    public static void setStatusBarDarkFont(ImmersionBar bar, boolean darkFont) {
        if (bar != null) {
            bar.statusBarDarkFont(darkFont).init();
        }
    }
}
