package com.dz.module.ui.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds the rectangle shapes the app paints its backgrounds with.
 */
public class DrawableUtils {

    public static ShapeBuilder ShapeBuilder() {
        return new ShapeBuilder();
    }

    /**
     * A solid rectangle of bgColor with a border and four corner radii (top-left, top-right,
     * bottom-right, bottom-left).
     */
    public static GradientDrawable shape(int bgColor, int borderColor, int borderWidth, int tl, int tr, int br, int bl) {
        GradientDrawable drawable = ShapeBuilder().build();
        drawable.setColor(bgColor);
        if (borderWidth > 0) {
            drawable.setStroke(borderWidth, borderColor);
        }
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return drawable;
    }

    public static class ShapeBuilder {
        public GradientDrawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            return drawable;
        }
    }
}
