/*
 * Converts between dp and pixels using display density, and caches results for fixed 5dp and 2dp
 * sizes.
 */
package com.dz.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtils {

    /**
     * -1 means not computed yet. A value is cached only when positive, and once set it is returned
     * even for a context with another density.
     */
    public static int dp5PxCache = -1;
    public static int dp2PxCache = -1;

    public static int dpToPx(Context context, int dpValue) {
        // Truncates: 10dp at density 2.75 gives 27.5, returned as 27.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density);
    }

    public static int getDp5Px(Context context) {
        if (dp5PxCache > 0) {
            return dp5PxCache;
        }
        dp5PxCache = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        return dp5PxCache;
    }

    public static int getDp2Px(Context context) {
        if (dp2PxCache > 0) {
            return dp2PxCache;
        }
        dp2PxCache = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        return dp2PxCache;
    }


    public static float dpToPxFloat(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 rounds: 27px at density 2.75 gives 9.82 + 0.5, returned as 10.
        return (int) (px / scale + 0.5f);
    }

    public static int dpToPxSystem(float dpVal) {
        // Uses system resources rather than the context's and rounds like pxToDp.
        return (int) (dpVal * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

}
