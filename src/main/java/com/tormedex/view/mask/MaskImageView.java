/*
 * Draws an image and, once a mask color is set, applies a DST_IN color filter to its drawable
 * during drawing. setMask stores the color and loads a color matrix built from it, clearMask
 * resets the color to transparent, and onDraw applies the filter only while the stored color is
 * not transparent.
 */
package com.tormedex.view.mask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class MaskImageView extends ImageView {
    @ColorInt
    public int maskColor;
    public ColorMatrix colorMatrix = new ColorMatrix();

    public MaskImageView(Context aty) {
        this(aty, null);
    }
    public MaskImageView(Context aty, @Nullable AttributeSet attrs) {
        this(aty, attrs, 0);
    }
    public MaskImageView(Context aty, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(aty, attrs, defStyleAttr);
        init();
    }

    public final void init() {
    }

    private void setColorMatrix(float[] matrixArr) {
        colorMatrix.set(matrixArr);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
    }

    public void clearMask() {
        maskColor = Color.TRANSPARENT;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Color.TRANSPARENT is 0, so after clearMask or setMask(0) no filter is applied; the
        // filter is set after super.onDraw has drawn, and invalidateSelf requests another pass.
        if (maskColor != Color.TRANSPARENT && getDrawable() != null) {
            // mutate keeps the filter from reaching other drawables that share this drawable's
            // constant state.
            getDrawable().mutate();
            getDrawable().setColorFilter(maskColor, PorterDuff.Mode.DST_IN);
            getDrawable().invalidateSelf();
        }
    }

    public void setMask(@ColorInt int color) {
        this.maskColor = color;
        // Channels are premultiplied by alpha: for 0x80FF0000, a = 128/255 ≈ 0.502, r ≈ 128 and g
        // = b = 0; the matrix adds these as offsets and scales alpha by a.
        float a = Color.alpha(color) / 255f;
        float r = Color.red(color) * a;
        float g = Color.green(color) * a;
        float b = Color.blue(color) * a;

        setColorMatrix(new float[]{
                //R, G, B, A, C
                1, 0, 0, 0, r,
                0, 1, 0, 0, g,
                0, 0, 1, 0, b,
                0, 0, 0, a, 0});
        invalidate();
    }
}
