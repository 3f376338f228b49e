/*
 * Text view used as a tab that draws a colored bar across its top edge while checked. setChecked
 * stores the flag and invalidates the view, so onDraw repaints it with or without the bar.
 */
package com.tormedex.view.bookdetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dz.lib.utils.DensityUtils;

/**
 * CustomTabTxtView
 *
 */
public class CustomTabTxtView extends AppCompatTextView {

    public Paint paint;
    public boolean checked;

    public CustomTabTxtView(Context context) {
        super(context);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        // The bar color comes from a color resource; the paint is built once per instance and
        // reused on every draw.
        paint.setColor(getResources().getColor(R.color.color_FF67154E));
        final int lineWidth = 2;
        final int changeColor = 8;
        DensityUtils.dpToPx(getContext(), lineWidth);
        DensityUtils.dpToPx(getContext(), changeColor);
    }

    public CustomTabTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (checked) {
            // The bar is drawn after the text, spans the measured width, and is 5 raw pixels high
            // regardless of screen density.
            canvas.drawRect(0, 0, getMeasuredWidth(), 5.0F, paint);
        }
    }


    /**
     * setChecked
     *
     * @param checked checked
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

}
