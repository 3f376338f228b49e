/*
 * Draws a 50dp-high vertical gradient band that fades from fully transparent white at the top to
 * opaque white at the bottom, across whatever width the parent gives. onMeasure fixes the height,
 * and onDraw repaints the gradient over the measured bounds on each draw.
 */
package com.tormedex.view.bookdetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dz.lib.utils.DensityUtils;

/**
 * 从透明到白色的竖向渐变遮罩，高度固定为50dp
 *
 */
public class DetailContentZZView extends View {

    public Paint paint;

    public DetailContentZZView(Context context) {
        this(context, null);
    }

    public DetailContentZZView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // 去锯齿
        paint.setAntiAlias(true);
    }

    public final void drawGradientBackground(Canvas canvas) {
        RectF rectF = new RectF();
        rectF.top = 0;
        rectF.left = 0;
        rectF.bottom = getMeasuredHeight();
        rectF.right = getMeasuredWidth();
        // The gradient runs from y=0 to the measured height with CLAMP, so it spans exactly the
        // view. A fresh shader is built on each draw, so it follows size changes.
        LinearGradient shader = new LinearGradient(0, rectF.top, 0, rectF.bottom, new int[]{Color.parseColor("#00ffffff"), Color.parseColor("#ffffff")}, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawRoundRect(rectF, 0, 0, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGradientBackground(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 50dp whatever the parent asks for, while the width spec
        // passes through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(getContext(), 50), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
