package com.tormedex.view.shelf;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A floating activity image on the shelf's edge. While the shelf scrolls it slides three quarters
 * out of the screen (slideOut) and comes back when the scrolling stops (slideBack).
 */
public class ShelfActivityView extends AppCompatImageView {

    public ShelfActivityView(Context context) {
        super(context);
    }

    public ShelfActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Slides to the parked place, a quarter of the image left on the screen. */
    public void slideOut() {
        slide(0, parkedOffset());
    }

    /** Slides back from the parked place. */
    public void slideBack() {
        slide(parkedOffset(), 0);
    }

    public final float parkedOffset() {
        View parent = (View) getParent();
        int parentWidth = parent == null ? getRight() : parent.getWidth();
        return parentWidth - getLeft() - getWidth() + getWidth() * 3 / 4f;
    }

    public final void slide(float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", from, to);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
