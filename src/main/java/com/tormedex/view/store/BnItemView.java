/*
 * Base class for banner item views: loadImage and setBn3UI are empty hooks that subclasses
 * override, calling super first.
 */
package com.tormedex.view.store;

import app.comic.select.BaseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * bn item view base
 */
public class BnItemView extends LinearLayout {

    public BnItemView(Context context) {
        super(context);
    }

    public BnItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String imageUrl) {

    }

    public void setBn3UI(BaseView baseView) {

    }
}
