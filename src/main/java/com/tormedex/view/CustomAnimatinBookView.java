/*
 * Draws a book cover that flips open from its place on screen to fill the screen, or closes back
 * again, over a 500 ms animation. A start method records the page bitmap, the pivot and the
 * destination size. prepareAnimation derives the scale factors and the background rectangle. The
 * inner FlipAnimation moves progress between 0 and 1 and requests a redraw each frame. onDraw
 * reads only these shared fields, so a start method must set them before the animation runs.
 */
package com.tormedex.view;

import app.core.ImageLoader3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;

import com.dz.lib.utils.DensityUtils;

/**
 * 自定义img view
 */
public class CustomAnimatinBookView extends View {

    public Paint paint;
    /**
     * 控制书籍背景切换.
     */
    public Bitmap backgroundBitmap;
    public Bitmap pageBitmap;
    public Matrix pageMatrix;
    public Camera camera;
    /**
     * 动画进度.
     */
    public float progress;
    /**
     * 动画缩放x.
     */
    public float bookWidthRatio;
    /**
     * 动画缩放y.
     */
    public float bookHeightRatio;
    /**
     * 目标宽.
     */
    public float targetWidth;
    /**
     * 目标高.
     */
    public float targetHeight;
    public float baseWidth;
    public float baseHeight;
    /**
     * 屏幕分辨率缩放比例.
     */
    public float screenWidthScale;
    public float screenHeightScale;
    /**
     * 动画旋转支点x.
     */
    public float pivotX;
    /**
     * 动画旋转支点y.
     */
    public float pivotY;
    /**
     * Set by the start methods: true maps animation time t to progress t (opening), false maps it
     * to 1 - t (closing).
     */
    public boolean forward;
    public Rect targetRect;

    public FlipAnimation flipAnimation;

    public CustomAnimatinBookView(Context context) {
        this(context, null);
    }

    public CustomAnimatinBookView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomAnimatinBookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        paint = new Paint();
        camera = new Camera();
        pageMatrix = new Matrix();
        flipAnimation = new FlipAnimation();
        flipAnimation.setDuration(500);

        baseWidth = DensityUtils.dpToPx(getContext(), 101);
        baseHeight = DensityUtils.dpToPx(getContext(), 136);
        backgroundBitmap = ImageLoader3.getBitmap(R.drawable.img_book_bg, true);
        getResources().getDimensionPixelOffset(R.dimen.dp_108);
    }

    /***
     * 切换动画
     */
    public class FlipAnimation extends Animation {

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (forward) {
                progress = interpolatedTime;
            } else {
                progress = 1 - interpolatedTime;
            }
            CustomAnimatinBookView.this.postInvalidate();
        }
    }


    /**
     * 缩放比例.
     */
    public final void computeScale() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // The shorter screen side is divided by the book width and the longer side by its height.
        // A 300x400 px book on a 1080x2340 screen gets 3.6 and 5.85, so at full progress it is
        // drawn at 1080x2340.
        screenWidthScale = (screenWidth > screenHeight ? screenHeight : screenWidth) * 1.0f / baseWidth;

        screenHeightScale = (screenWidth > screenHeight ? screenWidth : screenHeight) * 1.0f / baseHeight;
    }

    /**
     * 开启动画.
     * @param bookDrawable
     * @param centerX
     * @param centerY
     * @param destinationWidth
     * @param destinationHeight
     * @param animationListener
     */
    public void startOpenAnimation(BitmapDrawable bookDrawable, float centerX, float centerY, float destinationWidth,
                                   float destinationHeight, Animation.AnimationListener animationListener) {
        if (bookDrawable != null) {
            pageBitmap = bookDrawable.getBitmap();
        }
        pivotX = centerX;
        pivotY = centerY;
        // Target and base both take the destination size, so prepareAnimation computes ratios of
        // exactly 1 and the book starts at its own size; a destination of 0 gives 0/0, which is
        // NaN.
        targetWidth = baseWidth = destinationWidth;
        targetHeight = baseHeight = destinationHeight;
        forward = true;
        prepareAnimation();
        startAnimation(flipAnimation);
        flipAnimation.start();
        flipAnimation.setAnimationListener(animationListener);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The origin moves from the pivot at progress 0 to the view's top-left at progress 1; with
        // pivot (200, 500) and progress 0.5 it is at (100, 250).
        canvas.translate(pivotX - progress * pivotX, pivotY - progress * pivotY);
        // Each axis scales linearly from the book ratio at progress 0 to the screen scale at
        // progress 1.
        canvas.scale(
                bookWidthRatio + (screenWidthScale - bookWidthRatio) * progress, bookHeightRatio
                        + (screenHeightScale - bookHeightRatio) * progress);
        camera.save();
        camera.setLocation(0, 0, -45);
        // The page turns from 0 to -180 degrees about the Y axis as progress goes from 0 to 1, so
        // it is edge-on at 0.5 and fully turned over at the end.
        camera.rotateY((0 - 180) * progress);
        camera.getMatrix(pageMatrix);
        // Shifting up by half the height before the camera matrix and back down after it keeps the
        // hinge at the page's left edge and centres the perspective at mid-height.
        pageMatrix.preTranslate(0, -targetHeight * 0.5f);
        pageMatrix.postTranslate(0, targetHeight * 0.5f);
        // The background fills the destination rectangle, which exists only after
        // prepareAnimation, so it is not drawn before a start method runs.
        if (backgroundBitmap != null && targetRect != null) {
            canvas.drawBitmap(backgroundBitmap, null, targetRect, paint);
        }
        if (pageBitmap != null) {
            canvas.drawBitmap(pageBitmap, pageMatrix, paint);
        }
        camera.restore();
        canvas.restore();

    }

    /**
     * 开启动画.
     * @param bookBitmap
     * @param centerX
     * @param centerY
     * @param destinationWidth
     * @param destinationHeight
     * @param animationListener
     */
    public void startCloseAnimation(Bitmap bookBitmap, float centerX, float centerY, float destinationWidth,
                                    float destinationHeight, Animation.AnimationListener animationListener) {
        pivotX = centerX;
        pivotY = centerY;
        // Starting at 1 makes any frame drawn before the animation's first step show the fully
        // open state.
        progress = 1.0f;
        forward = false;
        // Unlike the open path, a null bitmap here clears the page, so only the background is
        // drawn.
        pageBitmap = bookBitmap;
        targetWidth = baseWidth = destinationWidth;
        targetHeight = baseHeight = destinationHeight;
        prepareAnimation();
        flipAnimation.setAnimationListener(animationListener);
        startAnimation(flipAnimation);
    }

    public final void prepareAnimation() {
        bookWidthRatio = targetWidth / baseWidth;
        bookHeightRatio = targetHeight / baseHeight;
        targetRect = new Rect(0, 0, (int) targetWidth, (int) targetHeight);
        computeScale();
        setVisibility(VISIBLE);
    }

    /**
     * Not an override of View.setBackgroundDrawable: it takes a Bitmap and replaces the image
     * drawn behind the page.
     */
    public void setBackgroundDrawable(Bitmap background) {
        this.backgroundBitmap = background;
    }
}
