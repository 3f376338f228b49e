/*
 * A ProgressBar that draws an optional text label on top of the bar after the normal drawing.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dz.lib.utils.DensityUtils;

/**
 * 类的介绍：自定义显示进度文字
 */
public class StoreProgressBar extends ProgressBar {
    public Paint paint;
    public String progressText = "";
    public Context context;

    public StoreProgressBar(Context context) {
        this(context, null);
    }

    public StoreProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public final void initPaint() {
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.color_2c3038));
        paint.setTextSize(DensityUtils.dpToPx(getContext(), 10));
    }


    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(progressText)) {
            int height = getMeasuredHeight();
            int x = DensityUtils.dpToPx(context, 4);
            // The text baseline sits at three quarters of the height, e.g. 30 px for a 40 px bar,
            // and starts 4 dp from the left; null or empty text draws nothing.
            int y = height * 3 / 4;
            canvas.drawText(progressText, x, y, paint);
        }
    }

    /**
     * Only stores the text and does not call invalidate, so the new label appears at the bar's
     * next redraw.
     */
    public void setProgressStr(String progressTextTemp) {
        this.progressText = progressTextTemp;
    }
}
