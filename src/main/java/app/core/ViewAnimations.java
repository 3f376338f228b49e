/*
 * Static helpers that animate one View. playWobble and the four AnimatorSet builders use property
 * animators that change the view's actual scale, rotation and alpha. playFillAfter, postAnimation
 * and playAnimation instead load view animations from anim resources and attach the caller's
 * listener. The builders only configure and return an AnimatorSet, so the caller must call
 * start(). They also set the view's pivot at once, and that pivot stays after the animation ends.
 */
package app.core;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dz.lib.utils.DensityUtils;

public class ViewAnimations {

    /**
     * Scale goes from 1 to sx at a quarter of the run, to sy at half, holds sy until three
     * quarters, then returns to 1. X and Y share these keyframes, so scaling is uniform. Rotation
     * flips between -angle and angle every tenth of the run and ends at 0. With duration 1000,
     * each swing takes 100 ms.
     */
    public static void playWobble(final View view, float sx, float sy, float angle, long duration) {
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0, 1.0F),
                Keyframe.ofFloat(0.25f, sx), Keyframe.ofFloat(0.5f, sy),
                Keyframe.ofFloat(0.75f, sy), Keyframe.ofFloat(1, 1.0F)
        );
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0, 1.0F),
                Keyframe.ofFloat(0.25f, sx), Keyframe.ofFloat(0.5f, sy),
                Keyframe.ofFloat(0.75f, sy), Keyframe.ofFloat(1, 1.0F)
        );

        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0, 0f),
                Keyframe.ofFloat(0.1f, -angle), Keyframe.ofFloat(0.2f, angle),
                Keyframe.ofFloat(0.3f, -angle), Keyframe.ofFloat(0.4f, angle),
                Keyframe.ofFloat(0.5f, -angle), Keyframe.ofFloat(0.6f, angle),
                Keyframe.ofFloat(0.7f, -angle), Keyframe.ofFloat(0.8f, angle),
                Keyframe.ofFloat(0.9f, -angle), Keyframe.ofFloat(1f, 0f));
        // One animator drives all three holders, so they share the same duration and timing.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate);

        anim.setDuration(duration);
        anim.start();

    }

    public static void playFillAfter(final View view, Animation.AnimationListener animationListener) {
        Animation postAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_panel_out);
        // Fill-after keeps the last frame of anim_panel_out applied after the animation ends, so
        // the view stays in its end state until another animation replaces it.
        postAnimation.setFillAfter(true);
        postAnimation.setAnimationListener(animationListener);
        // Cancels any running view animation before the panel-out one starts.
        view.clearAnimation();
        view.startAnimation(postAnimation);
    }

    public static void postAnimation(final View view, Animation.AnimationListener animationListener) {
        // The runnable runs later on the view's message queue, so the animation starts after this
        // method returns; the listener is captured for that later run.
        view.post(new Runnable() {
            @Override
            public void run() {
                Animation postAnimation = AnimationUtils.loadAnimation(view.getContext(),
                        R.anim.anim_panel_in);
                postAnimation.setAnimationListener(animationListener);
                view.startAnimation(postAnimation);
            }
        });

    }

    public static void playAnimation(final View view, Animation.AnimationListener animationListener) {
        // No fill-after and no clearAnimation here, so the view drops back to its normal drawing
        // state when anim_float_in ends.
        Animation postAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_float_in);
        postAnimation.setAnimationListener(animationListener);
        view.startAnimation(postAnimation);
    }

    public static AnimatorSet scaleDown(View targetView) {
        AnimatorSet scaleDownAnimator = new AnimatorSet();
        ObjectAnimator curScaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1, 0.8f);
        ObjectAnimator curScaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1, 0.8f);
        // A pivot of (0,0) makes the view shrink toward its top-left corner.
        targetView.setPivotX(0);
        targetView.setPivotY(0);
        scaleDownAnimator.setInterpolator(new AccelerateInterpolator());
        // Over 300 ms the view shrinks to 80% of its size and stays there.
        scaleDownAnimator.setDuration(300);
        scaleDownAnimator.play(curScaleX).with(curScaleY);
        return scaleDownAnimator;
    }

    public static AnimatorSet pulse(View targetView) {
        AnimatorSet scaleDownAnimator = new AnimatorSet();
        // With three values, each axis dips to 0.8 and comes back. Under the accelerating curve,
        // the fraction reaches 0.5 at about 707 of the 1000 ms, so the dip comes late.
        ObjectAnimator curScaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1, 0.8f, 1);
        ObjectAnimator curScaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1, 0.8f, 1);
        targetView.setPivotX(0);
        targetView.setPivotY(0);
        scaleDownAnimator.setInterpolator(new AccelerateInterpolator());
        scaleDownAnimator.setDuration(1000);
        scaleDownAnimator.play(curScaleX).with(curScaleY);
        return scaleDownAnimator;
    }

    public static AnimatorSet scaleUp(View targetView) {
        AnimatorSet scaleDownAnimator = new AnimatorSet();
        // Mirror of scaleDown: grows from 80% back to full size around the same top-left pivot.
        ObjectAnimator curScaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 0.8f, 1);
        ObjectAnimator curScaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 0.8f, 1);
        targetView.setPivotX(0);
        targetView.setPivotY(0);
        scaleDownAnimator.setInterpolator(new AccelerateInterpolator());
        scaleDownAnimator.setDuration(300);
        scaleDownAnimator.play(curScaleX).with(curScaleY);
        return scaleDownAnimator;
    }

    public static AnimatorSet expandFade(View targetView) {
        AnimatorSet scaleDownAnimator = new AnimatorSet();
        ObjectAnimator curScaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1, 2.5f);
        ObjectAnimator curScaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1, 2.5f);
        // Alpha eases from 0.4 to 0.2 while the view grows to 2.5 times its size, so it enlarges
        // and fades at once.
        ObjectAnimator curAlpha = ObjectAnimator.ofFloat(targetView, "alpha", 0.4f, 0.2f);
        // The same dpToPx(…, 10) offset is used on both axes, so the view grows around a point
        // equally far from its left and top edges.
        targetView.setPivotX(DensityUtils.dpToPx(targetView.getContext(), 10));
        targetView.setPivotY(DensityUtils.dpToPx(targetView.getContext(), 10));
        scaleDownAnimator.setDuration(800);
        // Chained with() calls start all three animators together over the set's 800 ms, using the
        // default interpolator.
        scaleDownAnimator.play(curAlpha).with(curScaleX).with(curScaleY);
        return scaleDownAnimator;
    }
}
