package com.dz.module.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView.
 */
public class DzTextView extends TextView {

    public DzTextView(Context context) {
        super(context);
    }

    public DzTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
