/*
 * ImageView that clips its drawing to a rectangle with the two top corners rounded. The path is
 * rebuilt from the current size on each draw, then the normal image drawing runs inside that clip.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 *  上方两角为圆角的图片
 */
public class MaskView extends AppCompatImageView {
    /**
     * The array holds x/y radius pairs for the top-left, top-right, bottom-right and bottom-left
     * corners, in that order. So the top corners get 10 canvas pixels and the bottom corners stay
     * square.
     */
    public float[] cornerRadii = new float[] { 10, 10, 10, 10, 0, 0,0,0};
    public RectF rect = new RectF();
    public Path path = new Path();

    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The rect is refreshed on every draw, so the clip follows any size change of the view.
        rect.set(0, 0, width, height);

        path.reset();
        path.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        // The clip must be applied before super.onDraw, so that the image is drawn inside the
        // rounded shape.
        canvas.clipPath(path);

        super.onDraw(canvas);
    }
}
