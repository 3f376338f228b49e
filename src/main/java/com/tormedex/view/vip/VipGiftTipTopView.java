/*
 * Displays a vertical block holding a title and a horizontal list of VIP gift tips. The
 * constructor inflates the layout, then finds and configures the RecyclerView, and only then
 * attaches a VipTopViewGiftTipAdapter, because the adapter step needs the list found in the step
 * before it. setTips feeds the adapter and hides the whole block when there is nothing to show.
 */
package com.tormedex.view.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.adapter.VipTopViewGiftTipAdapter;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.view.recharge.SelfAdapterLinearLayoutManager;

import java.util.ArrayList;

import app.ui.list.LinearSpaceDecoration;

public class VipGiftTipTopView extends LinearLayout {

    public RecyclerView recyclerView;
    public VipTopViewGiftTipAdapter adapter;

    public VipGiftTipTopView(Context context) {
        this(context, null);
    }

    public VipGiftTipTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipGiftTipTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        initRecyclerView();
        initAdapter();
        initData();
    }

    public final void initData() {
    }

    public final void initAdapter() {
        adapter = new VipTopViewGiftTipAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(2131493948, this);
    }

    public final void initRecyclerView() {
        this.setOrientation(VERTICAL);
        setFocusableInTouchMode(true);
        setFocusable(true);
        this.setBackgroundResource(2131230984);
        TextView giftTipTitleView = this.findViewById(2131299317);
        recyclerView = this.findViewById(2131298000);
        // The layout manager is built with true and then switched to horizontal, so the gifts
        // scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager = new SelfAdapterLinearLayoutManager(getContext(), true);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 4 dp on each side of a gift item, so 8 dp between two.
        recyclerView.addItemDecoration(new LinearSpaceDecoration(DensityUtils.dpToPx(getContext(), 4), 0));
    }

    /**
     * A null or empty list hides the view and returns before the adapter is touched; otherwise the
     * view is shown and the tips go to addItems.
     */
    public void setTips(ArrayList<VipOpenListBeanInfo.VipTopTipBean> giftTips) {
        if (giftTips == null || giftTips.size() == 0) {
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }

        if (adapter != null) {
            adapter.addItems(giftTips);
            // The change notification is posted to the RecyclerView's message queue, so it runs
            // after the current pass instead of during it.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
