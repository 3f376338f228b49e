/*
 * First animation step: grows the view from zero to full size over 700 ms, then hands off to
 * SignCellScaleDownListener when that finishes.
 */
package com.tormedex.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

public class SignCellScaleInRunnable implements Runnable {
    public final SignCellDelayRunnable delayRunnable;

    public SignCellScaleInRunnable(SignCellDelayRunnable delayRunnable) {
        this.delayRunnable = delayRunnable;
    }

    @Override
    public void run() {
        // A pivot at 0,0 makes the view grow out from its top-left corner instead of its centre.
        delayRunnable.view.setPivotX(0);
        delayRunnable.view.setPivotY(0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(delayRunnable.view, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(delayRunnable.view, "scaleY", 0f, 1f);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(scaleX).with(scaleY);
        animSetXY.setDuration(700);
        animSetXY.start();
        animSetXY.addListener(new SignCellScaleDownListener(this));
    }
}
