package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that keeps the aspect ratio linearWidth:linearHeight: mode 2 derives its height
 * from its width, mode 1 its width from its height, mode 0 leaves both to the layout.
 */
public class AdapterLinearLayout extends LinearLayout {

    private int linearMode;
    private int linearWidth = 1;
    private int linearHeight = 1;

    public AdapterLinearLayout(Context context) {
        super(context);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinearMode(int mode) {
        linearMode = mode;
        requestLayout();
    }

    public void setLinearWidth(int width) {
        linearWidth = Math.max(1, width);
        requestLayout();
    }

    public void setLinearHeight(int height) {
        linearHeight = Math.max(1, height);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (linearMode == 2) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * linearHeight / linearWidth, MeasureSpec.EXACTLY);
        } else if (linearMode == 1) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(height * linearWidth / linearHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
