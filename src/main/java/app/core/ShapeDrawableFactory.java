package app.core;

import android.content.Context;
import android.graphics.Color;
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

    /**
     * A solid shape in the given colour with its own radius in dp at each corner: top left, top
     * right, bottom right, bottom left.
     */
    public static GradientDrawable createDrawable(Context context, int topLeft, int topRight, int bottomRight,
                                                  int bottomLeft, String color) {
        float density = context.getResources().getDisplayMetrics().density;
        float tl = topLeft * density, tr = topRight * density, br = bottomRight * density, bl = bottomLeft * density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }
}
