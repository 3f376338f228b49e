/*
 * GridLayoutManager whose vertical scrolling can be turned off per instance.
 * RechargeSelectMoneyView uses it with scrolling off, so its two-column list does not scroll on
 * its own.
 */
package com.tormedex.view.recharge;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SelfAdapterGridLayoutManager extends GridLayoutManager {

    public boolean scrollEnabled;

    public SelfAdapterGridLayoutManager(Context context, int spanCount, boolean scrollEnabled) {
        super(context, spanCount);
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a false scrollEnabled blocks scrolling even in a vertical
        // grid.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
