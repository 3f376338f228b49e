package core;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds linear gradient backgrounds.
 */
public class GradientUtils {
    private static final GradientUtils INSTANCE = new GradientUtils();

    public static GradientUtils getInstance() {
        return INSTANCE;
    }

    /** A gradient through the colours from top to bottom. */
    public GradientDrawable createGradient(int[] colors) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }
}
