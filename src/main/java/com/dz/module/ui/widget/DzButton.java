package com.dz.module.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button.
 */
public class DzButton extends Button {

    public DzButton(Context context) {
        super(context);
    }

    public DzButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
