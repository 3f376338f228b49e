/*
 * An ImageView that clips everything it draws to a rounded rectangle the size of the view.
 * onLayout keeps rect equal to the view bounds. draw stacks two offscreen layers: the outer one
 * receives a white rounded rectangle as a mask, and the inner one, composited with SRC_IN, holds
 * the normal image drawing. When both layers are restored, only pixels inside the rounded shape
 * remain.
 */
package com.tormedex.view.shelf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 书籍没有阴影的图片-控件
 */
@SuppressLint("AppCompatCustomView")
public class BaseShelfBookImageView extends ImageView {

    /**
     * Kept in view-local coordinates; until the first layout it is empty, so drawing before then
     * has no area to keep.
     */
    public final RectF rect = new RectF();

    /**
     * Starts in dp and is multiplied by screen density once in initPaints, so 8 becomes 24 px at
     * density 3; the setters below store their argument as pixels without scaling.
     */
    public float radius = 8f;

    public final Paint layerPaint = new Paint();
    public final Paint shapePaint = new Paint();

    public BaseShelfBookImageView(Context context) {
        super(context);
        init();
    }

    public BaseShelfBookImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseShelfBookImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        initPaints();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // Refreshed on each layout so the mask follows size changes.
        rect.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The outer layer must exist before the mask is drawn, and the inner layer must be opened
        // after it, so that the SRC_IN blend meets the mask.
        canvas.saveLayer(rect, shapePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, radius, radius, shapePaint);
        canvas.saveLayer(rect, layerPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The first restore blends the image onto the mask, keeping it only where the white shape
        // is; the second puts the masked result onto the real canvas.
        canvas.restore();
        canvas.restore();
    }


    public final void initPaints() {
        layerPaint.setAntiAlias(true);
        // SRC_IN keeps source pixels only where the destination, here the white mask, already has
        // coverage.
        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        shapePaint.setAntiAlias(true);
        shapePaint.setColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        radius = radius * density;
    }

    /**
     * 设置圆角
     *
     * @param radius4Corner 圆角
     */
    public void setDrawableRadius(float radius4Corner) {
        // Stored as pixels and redrawn at once through invalidate.
        this.radius = radius4Corner;
        invalidate();
    }

    /**
     * 设置圆角
     *
     * @param radius4Corner 圆角
     */
    public void setDrawableRadiusNoInvalidate(float radius4Corner) {
        // Takes effect only on the next draw caused by something else.
        this.radius = radius4Corner;
    }


}
