/*
 * Builds a horizontally scrolling strip of five store entry buttons and routes each tap to its
 * screen. The constructor inflates the layout and wires every button to this view as its click
 * listener. onClick then drops taps that come too close together, opens the matching screen, and
 * reports a short action code through the presenter. The presenter must be set at construction,
 * since each accepted tap calls it.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.reader.ApiUrls;

import app.analytics.EventTracker;

/**
 * 书城入口的横向滚动view
 *
 */

public class Qy0View extends HorizontalScrollView implements View.OnClickListener {


    /**
     * Used to inflate the layout and as the starting context for every screen this view opens.
     */
    public Context hostContext;
    public StoreTempletPresenter presenter;
    /**
     * Time of the last accepted tap in milliseconds; 0 lets the very first tap through.
     */
    public long lastClickTime = 0;

    /**
     * 初始化
     *
     * @param context   上下文
     * @param presenter 控制器
     */
    public Qy0View(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.presenter = presenter;
        hostContext = context;
        initView();
        initData();
        initExtras();
    }


    public final void initExtras() {

    }

    public final void initData() {

    }

    public final void initView() {
        setClipToPadding(true);
        int paddingPx = DensityUtils.dpToPx(hostContext, 20);
        this.setPadding(paddingPx, 0, paddingPx, 0);
        setHorizontalScrollBarEnabled(false);
        // The later call wins, so children can draw into the 20dp side padding while scrolling.
        setClipToPadding(false);
        // Inflating with this view as root attaches the item layout directly, so the returned view
        // is this scroll view.
        View currentView = LayoutInflater.from(hostContext).inflate(R.layout.view_store_qy0_item, this);
        currentView.findViewById(R.id.textView_vip).setOnClickListener(this);
        currentView.findViewById(R.id.textView_classify).setOnClickListener(this);
        currentView.findViewById(R.id.textView_invite).setOnClickListener(this);
        currentView.findViewById(R.id.textView_growth).setOnClickListener(this);
        currentView.findViewById(R.id.textView_wallet).setOnClickListener(this);


    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Taps within 500 ms of the last accepted one are ignored. For example, taps at 1000 and
        // 1400 give a gap of 400, so the second is dropped. lastClickTime stays 1000, so a tap at
        // 1600 is accepted.
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastClickTime > 500){
            // Stays empty if the view id matches none of the five buttons, and the empty code is
            // still reported.
            String actionType = "";
            int viewId = v.getId();
            if (viewId == R.id.textView_vip) {
                actionType = "vipsk";
                MainTypeDetailActivity.launchVip(hostContext, "VIP书库", "");
            } else if (viewId == R.id.textView_classify) {
                actionType = "fl";
                MainTypeActivity.launch(hostContext);
            } else if (viewId == R.id.textView_invite) {
                // The channel source name is set before the rights screen opens, so that screen
                // sees it.
                EventTracker.updateChannelSourceName("书城 送代金券图");
                actionType = "myvip";
                RightsCenterActivity.launch(hostContext);
            } else if (viewId == R.id.textView_growth) {
                actionType = "czzx";
                Intent intent = new Intent(hostContext, CenterDetailActivity.class);
                intent.putExtra("url", ApiUrls.getGrowthUrl());
                intent.putExtra("notiTitle", "等级");
                intent.putExtra("web", "1020");
                hostContext.startActivity(intent);

            } else if (viewId == R.id.textView_wallet) {
                actionType = "wdzh";
                PersonAccountActivity.launch(hostContext);
            }
            presenter.reportPageEvent("qy0", actionType);
            // Only accepted taps move the timestamp, so ignored taps never extend the quiet
            // window.
            lastClickTime = currentTime;
        }
        // Runs for every tap, including ignored ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
