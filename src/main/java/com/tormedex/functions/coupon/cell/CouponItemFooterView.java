/*
 * Shows one reminder line at the foot of the coupon list in a vertical, centered LinearLayout. The
 * constructor hands the view to ViewInjector, initView applies the layout settings and looks up
 * the text view, and bind writes each incoming message into it.
 */
package com.tormedex.functions.coupon.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import base.BaseView;
import base.ViewInjector;

import adapter.Binder;

/**
 * 券列表footer的显示
 */

public class CouponItemFooterView extends LinearLayout implements BaseView, Binder<String> {
    public TextView footerText;

    public CouponItemFooterView(Context context) {
        this(context, null);
    }

    public CouponItemFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewInjector.inject(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.coupons_item_footer_view;
    }

    @Override
    public void initView() {
        // 初始化原有的Linear布局
        setOrientation(LinearLayout.VERTICAL);
        // Width fills the parent and height wraps the text, replacing whatever layout params the
        // view had before.
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        footerText = findViewById(R.id.tx_remind);
        footerText.setTextColor(getResources().getColor(R.color.color_4d96ff));
    }

    @Override
    public void initData() {
    }

    @Override
    public void setClickListener() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // There is no click handling; the call only reports the click to the analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bind(String message, int position) {
        // A null or empty message leaves the previously shown text unchanged rather than clearing
        // it.
        if (!TextUtils.isEmpty(message)) {
            footerText.setText(message);
        }
    }
}
