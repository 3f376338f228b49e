/*
 * One selectable payment-method row shows a name, an icon and a selected mark taken from a
 * RechargeListBean. On a click, it passes its bean and position to the OrderVipPayWayView set
 * through setOrderQuickPayWayView. bind supplies the bean and position that each click reports.
 */
package com.tormedex.view.recharge;

import app.core.ImageLoader2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.recharge.RechargeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderQuickPayItem4View extends RelativeLayout {


    public TextView titleView;
    public ImageView iconView;
    public ImageView selectedIcon;
    public Context context;
    public int position;
    public RechargeListBean rechargeBean;
    public OrderVipPayWayView payWayView;

    /**
     * Time of the latest tap that got past the selected-row check; taps within 500 ms of it are
     * ignored.
     */
    public long lastClickTime = 0;


    public OrderQuickPayItem4View(Context context) {
        this(context, null);
    }

    public OrderQuickPayItem4View(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
        initState();
        bindClick();
    }

    public final void bindClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();

                if (currentTime - lastClickTime > 500) {
                    // A row that is already selected returns before the stamp moves and never
                    // reaches selectPayWay.
                    if (rechargeBean != null && rechargeBean.isSelected) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (payWayView != null) {
                        payWayView.selectPayWay(rechargeBean, position);
                    }
                }
                // The stamp moves even on ignored taps, so steady tapping keeps being ignored.
                // With taps at 1000, 1300 and 1700 ms, each of the last two is within 500 ms of
                // the tap before it and is dropped.
                lastClickTime = currentTime;

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void initState() {
    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_order_quick_pay4view_item, this);
        titleView = view.findViewById(R.id.textview_quick_pay_title);
        iconView = view.findViewById(R.id.imageview_quick_pay_icon);
        selectedIcon = view.findViewById(R.id.imageview_quick_pay_selected);
    }

    public void bind(RechargeListBean vBean, int pos, int mode) {
        // The bean and position are stored before the null check, so a null bean changes what
        // clicks report but leaves the old text and icon on screen.
        this.rechargeBean = vBean;
        this.position = pos;
        if (vBean == null) {
            return;
        }
        titleView.setText(vBean.getName());
        if (vBean.isSelected) {
            selectedIcon.setVisibility(VISIBLE);
        } else {
            selectedIcon.setVisibility(GONE);
        }
        // The icon load casts context to Activity, so the row must be created with an Activity
        // context.
        ImageLoader2.getInstance().loadImageActivityDefault((Activity) context, iconView, vBean.getIcon());
    }

    /**
     * 设置 OrderQuick PayWayView
     *
     * @param payWayView payWayView
     */
    public void setOrderQuickPayWayView(OrderVipPayWayView payWayView) {
        this.payWayView = payWayView;
    }
}
