/*
 * Runs after the delay set by SignCellView.animateView and posts the scale-in step onto the target
 * view's message queue.
 */
package com.tormedex.view;

import android.view.View;

public class SignCellDelayRunnable implements Runnable {
    public final View view;

    public SignCellDelayRunnable(SignCellView signCellView, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.post(new SignCellScaleInRunnable(this));
    }
}
