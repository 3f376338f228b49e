/*
 * Sizes a text view to a fixed aspect box scaled from a 360-unit design width. Two integer ratios
 * read from XML set the width as a share of the screen width and the height in proportion to it.
 * The sizes the parent offers are ignored.
 */
package com.tormedex.view.recharge.wlview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melroro.R;

import app.core.DeviceInfoUtils2;

public class H5TextView extends AppCompatTextView {
    public int heightRatio;
    public int widthRatio;
    public int screenWidth;
    public Context context;

    public H5TextView(Context context) {
        this(context, null);
    }

    public H5TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screenWidth = DeviceInfoUtils2.getScreenWidth(this.context);
        // Without attributes both ratios stay 0.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.H5TextView);
            heightRatio = typedArray.getInt(0, 0);
            widthRatio = typedArray.getInt(1, 0);
            typedArray.recycle();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: screenWidth 1080, widthRatio 180 and heightRatio 90 give a width of
        // 1080*180/360 = 540 and a height of 90*540/180 = 270, with integer division truncating.
        int width = screenWidth * widthRatio / 360;
        // widthRatio must be nonzero here, since it is the divisor.
        int height = heightRatio * width / widthRatio;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
