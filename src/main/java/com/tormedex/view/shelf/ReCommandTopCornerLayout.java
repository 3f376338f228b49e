/*
 * A vertical LinearLayout that clips itself and its children to a rounded rectangle the size of
 * the view. It uses the same two-layer technique as BaseShelfBookImageView. A white rounded mask
 * is drawn into an outer layer, and the normal drawing goes into an inner SRC_IN layer. Restoring
 * both layers keeps only what falls inside the rounded shape.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ReCommandTopCornerLayout extends LinearLayout {

    /**
     * Matches the view bounds after each layout; empty before the first layout.
     */
    public final RectF rect = new RectF();

    /**
     * Given in dp and multiplied by density once in initPaints, so 19.4 becomes 58.2 px at density
     * 3; nothing here changes it afterwards.
     */
    public float radius = 19.4f;

    public final Paint layerPaint = new Paint();
    public final Paint shapePaint = new Paint();

    public ReCommandTopCornerLayout(Context context) {
        super(context);
        init();
    }

    public ReCommandTopCornerLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ReCommandTopCornerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        rect.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The mask layer opens first and the content layer second so the content blends onto the
        // mask when restored.
        canvas.saveLayer(rect, shapePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, radius, radius, shapePaint);
        canvas.saveLayer(rect, layerPaint, Canvas.ALL_SAVE_FLAG);
        // super.draw includes the children, so they are clipped by the same rounded shape.
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    public final void initPaints() {
        // Orientation is forced to vertical during construction, after any XML attributes have
        // been applied.
        setOrientation(VERTICAL);
        layerPaint.setAntiAlias(true);
        // SRC_IN keeps content pixels only where the white mask already has coverage.
        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        shapePaint.setAntiAlias(true);
        shapePaint.setColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        radius = radius * density;
    }
}
