package com.dz.module.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dz.module.ui.utils.DrawableUtils;

/**
 * The app's RelativeLayout.
 */
public class DzRelativeLayout extends RelativeLayout {

    public DzRelativeLayout(Context context) {
        super(context);
    }

    public DzRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Paints the background as a rectangle of bgColor with a border and the four corner radii
     * (top-left, top-right, bottom-right, bottom-left).
     */
    public void setShapeBg(int bgColor, int borderColor, int borderWidth, int tl, int tr, int br, int bl) {
        setBackground(DrawableUtils.shape(bgColor, borderColor, borderWidth, tl, tr, br, bl));
    }
}
