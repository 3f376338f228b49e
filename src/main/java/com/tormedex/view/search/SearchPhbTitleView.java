/*
 * Header for the search ranking section that opens the full ranking screen when its ll_rank child
 * is tapped. The tap handler reads dataInfo, which setDataInfo must have set for navigation to
 * happen, and allows one navigation per 500 ms. initListener and initData are empty because the
 * listener is wired inside initViews.
 */
package com.tormedex.view.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.analytics.StatisticsManager;

import com.tormedex.activity.RankTopActivity;
import com.tormedex.bean.SearchPhbDataInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SearchPhbTitleView extends LinearLayout {

    public Context context;

    /**
     * 防止快速点击
     */
    public long lastClickTime = 0L;

    public SearchPhbDataInfo dataInfo;

    public SearchPhbTitleView(Context context) {
        this(context, null);
    }

    public SearchPhbTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initData();
        initListener();
    }

    public final void initListener() {
    }

    public final void initData() {
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_phb_item_title, this);
        view.findViewById(R.id.ll_rank).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Taps within 500 ms of the last accepted one do not navigate, but reportClick
                // still runs on every tap, so the click event can be logged more often than the
                // screen opens.
                long currentTimeMills = System.currentTimeMillis();
                if (currentTimeMills - lastClickTime > 500) {
                    lastClickTime = currentTimeMills;
                    if (dataInfo != null) {
                        // The cast needs the view's context to be an Activity.
                        RankTopActivity.lauch((Activity) context, dataInfo.parentId, dataInfo.rankId);
                    }
                }
                reportClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setDataInfo(SearchPhbDataInfo dataInfo) {
        this.dataInfo = dataInfo;
    }

    public final void reportClick() {
        StatisticsManager.getInstance().logEvent("ssym", "ssphb", "0", null, null);
    }


}
