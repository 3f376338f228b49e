package reader;

import android.content.Context;

public class DensityUtils {

    public static int getDensity(Context context) {
        return (int) (context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int triple(Context context, int value) {
        return value * 3;
    }
}
