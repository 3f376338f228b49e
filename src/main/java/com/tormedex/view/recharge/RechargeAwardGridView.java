/*
 * Horizontal strip of recharge prizes under a styled title, hidden until it has data. The
 * constructor hides the view, inflates it and wires the RecyclerView to a RechargeAwardAdapter.
 * setData shows the strip only when the info has a non-empty award list. It then records the
 * info's id, picks the background and title colour by style, and passes the list and style to the
 * adapter. Each time the user starts dragging the list, a recharge_award_scroll event is logged
 * with the stored id.
 */
package com.tormedex.view.recharge;

import app.core.AmountTextHelper;
import app.core.ListUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.RechargeAwardInfo;

import java.util.HashMap;

import adapter.RechargeAwardAdapter;

import decoration.GridSpaceDecoration;

import app.analytics.StatisticsManager;

import com.dz.lib.utils.ALog;

/**
 * 充值奖品列表
 */
public class RechargeAwardGridView extends LinearLayout {
    /**
     * Id from the last accepted setData, sent with scroll events; 0 before any data, and kept when
     * later data is rejected.
     */
    public int awardId;

    public RecyclerView recyclerView;
    public TextView titleView;

    public RechargeAwardAdapter adapter;


    public RechargeAwardGridView(Context context) {
        this(context, null);
    }

    public RechargeAwardGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeAwardGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Hidden from construction so the strip never shows empty before setData.
        setVisibility(GONE);
        initViews();
        initList();
    }

    public final void initViews() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_recharge_award_grid, this);
        setOrientation(LinearLayout.VERTICAL);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        titleView = (TextView) inflate.findViewById(R.id.tv_title);
    }


    public final void trackAwardScroll(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id + "");
        StatisticsManager.getInstance().logEvent("recharge_award_scroll", map, null);
    }


    public final void initList() {
        adapter = new RechargeAwardAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing is 12 dp converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new GridSpaceDecoration(3, DensityUtils.dpToPx(getContext(), 12)));
        // With nested scrolling off, this list does not share its scrolls with a nested-scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                ALog.debug("onScrollStateChanged", newState + "");
                // Only the start of a drag counts, so each touch drag logs once and flings or
                // settling add no events.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    reportScroll(RechargeAwardGridView.this, getAwardId(RechargeAwardGridView.this));
                }
            }
        });
    }

    /**
     * 设置列表数据
     */
    public void setData(RechargeAwardInfo data) {
        // Null info or an empty list hides the strip and returns, leaving awardId and the
        // adapter's old items untouched.
        if (data == null || ListUtils.isEmpty(data.rechargeAwardList)) {
            setVisibility(GONE);
            return;
        }
        awardId = data.id;
        // Styles 1 and 2 have their own background and title colour; any other value uses the
        // third look.
        switch (data.style) {
            case 1:
                setBackgroundResource(R.drawable.recharge_award_bg_one);
                titleView.setTextColor(getResources().getColor(R.color.color_aa6600));
                break;
            case 2:
                setBackgroundResource(R.drawable.recharge_award_bg_two);
                titleView.setTextColor(getResources().getColor(R.color.color_10B3FF));
                break;
            default:
                setBackgroundResource(R.drawable.recharge_award_bg_three);
                titleView.setTextColor(getResources().getColor(R.color.color_F95054));
                break;
        }
        setVisibility(VISIBLE);
        adapter.setData(data.rechargeAwardList, data.style);
        AmountTextHelper.setText(titleView, data.subTitle);
    }


    /**
     * Static accessors that the scroll listener uses to reach this view's id and tracking method.
     */
    public static int getAwardId(RechargeAwardGridView gridView) {
        return gridView.awardId;
    }

    public static void reportScroll(RechargeAwardGridView gridView, int id) {
        gridView.trackAwardScroll(id);
    }


}
