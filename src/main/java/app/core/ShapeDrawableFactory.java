package app.core;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

/**
 * drawable 代码生成工厂
 */
public class ShapeDrawableFactory {

    /**
     * 创建GradientDrawable圆角描边背景
     *
     * @param radius              圆角的半径
     * @param strokeWidthPx       描边的宽度
     * @param strokeColorResources 描边的颜色
     * @return GradientDrawable
     */
    public static GradientDrawable createStrokeDrawable(int radius, int strokeWidthPx, @ColorInt int strokeColorResources) {
        GradientDrawable drawable = new GradientDrawable();
        if (radius < 0) {
            return drawable;
        }
        drawable.setStroke(strokeWidthPx, strokeColorResources);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createSolidDrawable(int radius, int backgroundColor, int strokeWidthPx, @ColorInt int strokeColorResources) {
        GradientDrawable drawable = new GradientDrawable();
        if (radius < 0) {
            return drawable;
        }
        if (strokeWidthPx >= 0) {
            drawable.setStroke(strokeWidthPx, strokeColorResources);
        }
        drawable.setCornerRadius(radius);
        drawable.setColor(backgroundColor);
        return drawable;
    }
}
