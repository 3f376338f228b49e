/*
 * Converts dp to whole pixels using screen density, rounding half up: 10 dp at density 2.75 gives
 * 27.5 + 0.5 = 28 px. triple ignores its context.
 */
package reader;

import android.content.Context;

public class DensityUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int triple(Context context, int value) {
        return value * 3;
    }
}
