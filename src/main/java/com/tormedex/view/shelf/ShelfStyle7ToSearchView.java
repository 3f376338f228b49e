/*
 * A FrameLayout holding only the style-7 search entry. Every constructor inflates the layout and
 * makes this view the entry's click listener. A tap, throttled to one per second, logs
 * b_shelf_seach and opens SearchActivity.
 */
package com.tormedex.view.shelf;

import app.core.StatisticsHelper;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tormedex.activity.search.SearchActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShelfStyle7ToSearchView extends FrameLayout implements View.OnClickListener {

    public RelativeLayout searchLayout;

    /**
     * Set on every tap, accepted or not. A tap therefore counts only when more than 1000 ms have
     * passed since the previous tap of any kind.
     */
    public long lastClickTime;

    public ShelfStyle7ToSearchView(Context context) {
        super(context);
        init();
    }

    public ShelfStyle7ToSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShelfStyle7ToSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        initView();
        initData();
    }

    public final void initData() {

    }

    private void setViewsListener(View... views) {
        if (views != null && views.length > 0) {
            for (View view1 : views) {
                view1.setOnClickListener(this);
            }
        }
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_style7_bottom_search_layout, this);
        searchLayout = findViewById(R.id.rl_search);
        setViewsListener(searchLayout);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime > 1000) {
            if (view == searchLayout) {
                StatisticsHelper.logEventCount(getContext(), "b_shelf_seach", null, 1L);
                // Requires this view's context to be an Activity, or the cast throws.
                SearchActivity.launch((Activity) getContext());
            }
        }
        lastClickTime = nowTime;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
