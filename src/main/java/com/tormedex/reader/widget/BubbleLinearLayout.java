/*
 * Draws a filled speech-bubble shape behind a LinearLayout's children: a rounded rectangle with a
 * triangular arrow centred on its top edge, or on its bottom edge after setArrowDown(true). The
 * constructor saves the padding the view started with and adds the arrow height to one side, so
 * children stay inside the rectangle. setArrowDown rebuilds the padding from those saved values
 * and redraws. onSizeChanged stores the size that onDraw uses for the outline, so before the first
 * layout the outline is built from a zero size.
 */
package com.tormedex.reader.widget;

import util.DimenUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLinearLayout extends LinearLayout {
    public final int arrowRadius;
    public final int arrowSize;
    /**
     * False (the default) puts the arrow on top; change it through setArrowDown so the padding
     * moves with it.
     */
    public boolean arrowDown;
    public Paint paint;
    public int width;
    public int height;

    /**
     * Padding as it was when the constructor ran; setArrowDown always adds the arrow height to
     * these, so repeated calls never stack it.
     */
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A non-null background also makes the framework call onDraw for this ViewGroup.
        setBackgroundColor(Color.TRANSPARENT);
        arrowSize = DimenUtils.dip2px(context, 12.0F);
        arrowRadius = DimenUtils.dip2px(context, 8.0F);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFD212224);
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        setPadding(paddingLeft, paddingTop + arrowSize, paddingRight, paddingBottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw runs first and children are drawn after onDraw, so the bubble sits between
        // the background and the children.
        super.onDraw(canvas);
        // 气泡轮廓：圆角矩形加一个居中的箭头
        Path path = new Path();
        // Arrow down starts at the apex (width/2, height), runs to the right end of the arrow
        // base, arcs counterclockwise through the four corners and closes at the apex. The arrow
        // is 2*arrowSize wide and arrowSize tall: width 200 and arrowSize 36 put the base from
        // x=64 to x=136 at height-36. Each corner oval is arrowRadius square, so the corner curve
        // has radius arrowRadius/2.
        if (arrowDown) {
            path.moveTo(width / 2f, height);
            path.lineTo(width / 2f + arrowSize, height - arrowSize);
            path.arcTo(new RectF(width - arrowRadius, height - arrowRadius - arrowSize,
                    width, height - arrowSize), 90, -90);
            path.arcTo(new RectF(width - arrowRadius, 0, width, arrowRadius + 0), 0, -90);
            path.arcTo(new RectF(0, 0, arrowRadius + 0, arrowRadius + 0), 270, -90);
            path.arcTo(new RectF(0, height - arrowRadius - arrowSize, arrowRadius + 0, height - arrowSize), 180, -90);
            path.lineTo(width / 2f - arrowSize, height - arrowSize);
            path.lineTo(width / 2f, height);
        } else {
            // Mirror image with the apex at (width/2, 0) and the rectangle starting arrowSize
            // below the top.
            path.moveTo(width / 2f, 0);
            path.lineTo(width / 2f - arrowSize, arrowSize + 0);
            path.arcTo(new RectF(0, arrowSize + 0, arrowRadius + 0, arrowSize + arrowRadius), 270, -90);
            path.arcTo(new RectF(0, height - arrowRadius, arrowRadius + 0, height), 180, -90);
            path.arcTo(new RectF(width - arrowRadius, height - arrowRadius, width, height), 90, -90);
            path.arcTo(new RectF(width - arrowRadius, arrowSize + 0, width, arrowSize + arrowRadius), 0, -90);
            path.lineTo(width / 2f + arrowSize, arrowSize + 0);
            path.lineTo(width / 2f, 0);
        }

        canvas.drawPath(path, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is cached here because onDraw builds the path from these fields, not from
        // getWidth/getHeight.
        width = w;
        height = h;
    }

    public void setArrowDown(boolean arrowDown) {
        this.arrowDown = arrowDown;
        // The extra arrowSize moves to the side that now holds the arrow.
        if (arrowDown) {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + arrowSize);
        } else {
            setPadding(paddingLeft, paddingTop + arrowSize, paddingRight, paddingBottom);
        }
        postInvalidate();
    }
}
