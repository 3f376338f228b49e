package com.dz.module.base.utils;

import android.content.Context;

public class DimensionPixelUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
