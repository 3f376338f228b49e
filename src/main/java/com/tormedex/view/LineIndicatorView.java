package com.tormedex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Line (or picture) under the selected tab of a tab row; it slides to the tab that becomes selected.
 * Tabs are either equal slots (setPositionCount) or the tab views themselves (...ByTab).
 */
public class LineIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap indicatorBitmap;
    private int count = 1;
    private float center;
    private float lineWidth;

    public LineIndicatorView(Context context) {
        this(context, null);
    }

    public LineIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF6B3F"));
    }

    public void setIndicatorBitmap(Bitmap bitmap) {
        indicatorBitmap = bitmap;
        invalidate();
    }

    /**
     * count equal slots across the width, the indicator under slot current.
     */
    public void setPositionCount(int count, int current) {
        this.count = Math.max(1, count);
        float slot = getWidth() / (float) this.count;
        lineWidth = slot / 3;
        center = slot * current + slot / 2;
        invalidate();
    }

    public void setCurrentPosition(int index) {
        float slot = getWidth() / (float) count;
        slideTo(slot * index + slot / 2, slot / 3);
    }

    public void setPositionByTab(TextView tab) {
        center = tabCenter(tab);
        lineWidth = tab.getWidth() / 2f;
        invalidate();
    }

    public void setCurrentPositionByTab(TextView tab) {
        slideTo(tabCenter(tab), tab.getWidth() / 2f);
    }

    private float tabCenter(View tab) {
        int[] tabPos = new int[2];
        int[] myPos = new int[2];
        tab.getLocationInWindow(tabPos);
        getLocationInWindow(myPos);
        return tabPos[0] - myPos[0] + tab.getWidth() / 2f;
    }

    private void slideTo(final float toCenter, final float toWidth) {
        final float fromCenter = center;
        final float fromWidth = lineWidth;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                center = fromCenter + (toCenter - fromCenter) * f;
                lineWidth = fromWidth + (toWidth - fromWidth) * f;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorBitmap != null) {
            canvas.drawBitmap(indicatorBitmap, center - indicatorBitmap.getWidth() / 2f,
                    (getHeight() - indicatorBitmap.getHeight()) / 2f, paint);
        } else {
            float h = getHeight();
            canvas.drawRoundRect(center - lineWidth / 2, 0, center + lineWidth / 2, h, h / 2, h / 2, paint);
        }
    }
}
