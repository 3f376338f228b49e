/*
 * One payment-method row. bindData shows the method's name, icon and check state and decides
 * whether its tip text appears. A click asks the attached VipPayView to switch to this method. The
 * row fixes its own size at full width and 54 dp high, with 20 dp side padding. setListUI must run
 * before bindData is given a non-null method, because bindData queries the listener's
 * SuperMoneyBean. The context must also be an Activity, because the icon loader receives it cast
 * to one.
 */
package com.tormedex.view.vip;

import app.comic.select.VipPayView;

import app.core.ImageLoader2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.SuperPayWayBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipPayWayItemView extends LinearLayout {
    public Context context;
    public ImageView iconView;
    public TextView nameView;
    public ImageView checkView;
    public VipPayView listener;
    public SuperPayWayBean payWay;
    public TextView tipView;
    /**
     * Time of the last click in milliseconds; clicks within 200 ms of it are ignored.
     */
    public long lastClickTime = 0L;

    public VipPayWayItemView(Context context) {
        this(context, null);
    }

    public VipPayWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initData();
        bindClickListener();
    }

    public final void initViews() {
        int height = DensityUtils.dpToPx(getContext(), 54);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        this.setLayoutParams(params);

        View view = LayoutInflater.from(context).inflate(2131493935, this);

        int padding = DensityUtils.dpToPx(context, 20);
        this.setPadding(padding, 0, padding, 0);

        nameView = view.findViewById(2131298707);
        iconView = view.findViewById(2131297104);
        checkView = view.findViewById(2131297120);
        tipView = view.findViewById(2131298771);

    }

    public final void initData() {
    }

    public void setListUI(VipPayView listener) {
        this.listener = listener;
    }

    public final void bindClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime > 200) {
                    // an already selected pay way ignores the click without updating the click time
                    if (payWay != null && payWay.isSelected) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (listener != null) {
                        listener.setPayWay(payWay);
                    }
                }
                // Quick taps that fail the 200 ms check still reach this line, so each one resets
                // the window, and a run of taps spaced under 200 ms apart is ignored after the
                // first.
                lastClickTime = nowTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bindData(SuperPayWayBean payWay, int position) {
        this.payWay = payWay;
        // A null method is stored and the views are left as they are.
        if (payWay == null) {
            return;
        }
        nameView.setText(payWay.getName());
        checkView.setSelected(payWay.isSelected);

        ImageLoader2.getInstance().loadImageActivityDefault((Activity) context, iconView, payWay.getIcon());

        // The tip is suppressed for SVIP auto-pay plans even when the method has tip text, and it
        // is also hidden when the text is empty.
        boolean isSvipAutoPay = listener.getSuperMoneyBean() != null && listener.getSuperMoneyBean().isSVipAutoPay();

        if (!TextUtils.isEmpty(payWay.getTypeTips()) && !isSvipAutoPay) {
            tipView.setVisibility(VISIBLE);
            tipView.setText(payWay.getTypeTips());
        } else {
            tipView.setVisibility(GONE);
        }

    }
}
