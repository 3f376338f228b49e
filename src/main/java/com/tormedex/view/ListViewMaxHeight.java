/*
 * A ListView whose measured height is capped at a pixel limit read from a layout attribute. The
 * constructor reads the limit once, and onMeasure lowers the height spec to that limit whenever
 * the parent offers more, keeping the parent's measure mode.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.melroro.R;

public class ListViewMaxHeight extends ListView {
    public final int maxHeight;

    public ListViewMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewMaxHeight(Context context) {
        this(context, null);
    }

    public ListViewMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ListViewMaxHeight);
            // Reads index 0 of the styleable; if the attribute is absent the limit becomes
            // Integer.MAX_VALUE, which is never smaller than any offered size, so nothing is
            // clipped.
            maxHeight = array.getDimensionPixelSize(0, Integer.MAX_VALUE);
            array.recycle();
        } else {
            // Built from code without attributes, the limit is 0, which onMeasure treats as no
            // cap.
            maxHeight = 0;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight2 = MeasureSpec.getSize(heightMeasureSpec);
        // For example, with a 300 px limit and a parent offering 800 px, the spec becomes 300 px
        // in the same mode; an offer of 200 px is left untouched.
        if (maxHeight > 0 && maxHeight < maxHeight2) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
