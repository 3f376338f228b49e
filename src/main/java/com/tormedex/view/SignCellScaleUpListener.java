/*
 * Final step of the sign-in animation chain: after the shrink ends, it scales the same view from
 * 0.9 back to full size over 300 ms. No further step follows.
 */
package com.tormedex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class SignCellScaleUpListener extends AnimatorListenerAdapter {
    public final SignCellScaleDownListener scaleDown;

    public SignCellScaleUpListener(SignCellScaleDownListener scaleDown) {
        this.scaleDown = scaleDown;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        View view = scaleDown.scaleIn.delayRunnable.view;
        // The view comes from a final field set at construction, so this check only matters if a
        // null view was passed to SignCellDelayRunnable.
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(scaleDown.scaleIn.delayRunnable.view, "scaleY", 0.9f, 1f);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(scaleX).with(scaleY);
        animSetXY.setDuration(300);
        animSetXY.start();
    }
}
