package com.dz.module.common.base;

import android.view.View;

/**
 * Sets one click listener on many views: ClickEventHandler.newInstance().registerListener(l).toView(v1, v2).
 */
public class ClickEventHandler {

    private View.OnClickListener listener;

    public static ClickEventHandler newInstance() {
        return new ClickEventHandler();
    }

    public ClickEventHandler registerListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void toView(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
