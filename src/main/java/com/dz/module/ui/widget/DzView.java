package com.dz.module.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's View.
 */
public class DzView extends View {

    public DzView(Context context) {
        super(context);
    }

    public DzView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
