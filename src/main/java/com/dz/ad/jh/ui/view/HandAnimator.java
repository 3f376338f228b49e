package com.dz.ad.jh.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Points a hand at a button: the hand taps down and up while the circle under it pulses. start
 * keeps tapping until stop; startClickHint taps three times and hides again.
 */
public class HandAnimator {

    private final ViewGroup root;
    private final View hand;
    private final View circle;

    public HandAnimator(ViewGroup root, View hand, View circle) {
        this.root = root;
        this.hand = hand;
        this.circle = circle;
    }

    public void start() {
        animate(Animation.INFINITE);
    }

    public void startClickHint() {
        animate(5);
    }

    public void stop() {
        hand.clearAnimation();
        circle.clearAnimation();
        for (View v : new View[]{root, hand, circle}) {
            v.setVisibility(View.GONE);
        }
    }

    private void animate(int repeatCount) {
        for (View v : new View[]{root, hand, circle}) {
            v.setVisibility(View.VISIBLE);
        }
        TranslateAnimation tap = new TranslateAnimation(0, 0, 0, hand.getResources().getDisplayMetrics().density * 8);
        ScaleAnimation pulse = new ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        for (Animation a : new Animation[]{tap, pulse}) {
            a.setDuration(400);
            a.setRepeatCount(repeatCount);
            a.setRepeatMode(Animation.REVERSE);
        }
        if (repeatCount != Animation.INFINITE) {
            tap.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    stop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        hand.startAnimation(tap);
        circle.startAnimation(pulse);
    }
}
