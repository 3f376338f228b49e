package com.dz.module.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The app's LinearLayout.
 */
public class DzLinearLayout extends LinearLayout {

    public DzLinearLayout(Context context) {
        super(context);
    }

    public DzLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
