/*
 * LinearLayoutManager with an on/off switch for vertical scrolling. RechargeSelectPayWayView uses
 * it with scrolling off for its list outside style 20.
 */
package com.tormedex.view.recharge;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SelfAdapterLinearLayoutManager extends LinearLayoutManager {

    public boolean scrollEnabled;

    public SelfAdapterLinearLayoutManager(Context context, boolean scrollEnabled) {
        super(context);
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling needs both the flag and a vertical orientation from the base class.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
