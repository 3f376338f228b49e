/*
 * Second step of the sign-in attention animation. When the grow-in ends, it shrinks the same view
 * to 0.9 on both axes over 300 ms and then chains the scale-up step. The view is reached through
 * the scale-in runnable's delay runnable, so all three steps act on one view.
 */
package com.tormedex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class SignCellScaleDownListener extends AnimatorListenerAdapter {

    public final SignCellScaleInRunnable scaleIn;

    public SignCellScaleDownListener(SignCellScaleInRunnable scaleIn) {
        this.scaleIn = scaleIn;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        View view = scaleIn.delayRunnable.view;
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(scaleIn.delayRunnable.view, "scaleY", 1f, 0.9f);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(scaleX).with(scaleY);
        animSetXY.setDuration(300);
        animSetXY.start();
        animSetXY.addListener(new SignCellScaleUpListener(this));

    }
}
