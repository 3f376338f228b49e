package com.dz.module.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's ImageView.
 */
public class DzImageView extends ImageView {

    public DzImageView(Context context) {
        super(context);
    }

    public DzImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
