/*
 * Draws one dashed line through the middle of the view, either horizontal or vertical. The
 * constructor reads dash length, gap, stroke width, colour and orientation from the
 * DividerDashView attributes into a single Paint. onDraw draws with that paint, and setBgColor
 * changes its colour and redraws.
 */
package com.tormedex.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melroro.R;

public class DividerDashView extends View {
    /**
     * The orientation value that means horizontal; any other value draws vertically. It is a
     * mutable static, so changing it affects every instance.
     */
    public static int horizontalOrientation = 0;
    public int orientation;
    public Paint paint;

    public DividerDashView(Context context) {
        this(context, null);
    }


    /**
     * Defaults when an attribute is absent: 5px dash, 5px gap, 3px stroke, black, horizontal.
     */
    public DividerDashView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int xLength;
        int yLength;
        int width;
        int color;
        // Attributes are resolved through the theme with no default style. The typed array is
        // recycled in finally even if a read throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerDashView, 0, 0);
        try {
            xLength = typedArray.getDimensionPixelSize(R.styleable.DividerDashView_xLength, 5);
            yLength = typedArray.getDimensionPixelSize(R.styleable.DividerDashView_yLength, 5);
            width = typedArray.getDimensionPixelSize(R.styleable.DividerDashView_width, 3);
            color = typedArray.getColor(R.styleable.DividerDashView_myColor, Color.BLACK);
            orientation = typedArray.getInt(R.styleable.DividerDashView_orientation, horizontalOrientation);
        } finally {
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);

        // The interval array alternates drawn and blank lengths from phase 0. With the defaults,
        // each 10px run is 5px drawn and 5px blank.
        paint.setPathEffect(new DashPathEffect(new float[]{xLength, yLength}, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (orientation == horizontalOrientation) {
            // For a 40px-tall view the line sits at y=20 and spans the full width, with the stroke
            // centred on it.
            float centerPointY = getHeight() * 0.5f;
            canvas.drawLine(0, centerPointY, getWidth(), centerPointY, paint);
        } else {
            // For a 20px-wide view the vertical line sits at x=10 and spans the full height.
            float centerPointX = getWidth() * 0.5f;
            canvas.drawLine(centerPointX, 0, centerPointX, getHeight(), paint);
        }
    }

    /**
     * 修改虚线颜色
     *
     * @param color color
     */
    public void setBgColor(@NonNull int color) {
        // The argument is used directly as a colour int. invalidate schedules onDraw so the new
        // colour appears.
        paint.setColor(color);
        invalidate();
    }


}
