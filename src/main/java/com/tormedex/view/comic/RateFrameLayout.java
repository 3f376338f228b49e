/*
 * FrameLayout whose height is forced to a set multiple of its width, the multiple coming from
 * layout XML or setRate.
 */
package com.tormedex.view.comic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melroro.R;

/**
 * 根据宽度比例设置高度的FrameLayout
 *
 */
public class RateFrameLayout extends FrameLayout {

    /**
     * Height-to-width factor; -1 means unset, and measuring then keeps the parent's height spec.
     */
    public float rate = -1.0f;

    public RateFrameLayout(@NonNull Context context) {
        super(context);
    }

    public RateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RateView);
        rate = ta.getFloat(0, -1.0f);
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpec;

        if (rate != -1.0f) {
            // Exact and truncated: width 1080 with rate 1.5 gives 1620px, with 0.33 gives 356.
            heightSpec = View.MeasureSpec.makeMeasureSpec((int) (rate * width), View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void setRate(float t) {
        rate = t;
        // Remeasures so the new rate applies on the next layout pass.
        requestLayout();
    }
}
