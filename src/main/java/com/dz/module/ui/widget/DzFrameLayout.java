package com.dz.module.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The app's FrameLayout.
 */
public class DzFrameLayout extends FrameLayout {

    public DzFrameLayout(Context context) {
        super(context);
    }

    public DzFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
