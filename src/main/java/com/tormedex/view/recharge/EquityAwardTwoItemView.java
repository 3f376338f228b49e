/*
 * Icon-and-title rights cell. It inflates its layout in the constructor, and setData fills the
 * title and loads the icon from a URL.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ImageLoader2;
import app.core.AmountTextHelper;

/**
 * 用户权益图标条目
 *
 */
public class EquityAwardTwoItemView extends RelativeLayout {

    public TextView titleView;
    public ImageView iconView;

    public EquityAwardTwoItemView(Context context) {
        this(context, null);
    }

    public EquityAwardTwoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquityAwardTwoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    public final void initView() {
        // The inflated children are attached to this view, so the lookups below find them in the
        // layout just added.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_equity_award_item2, this, true);
        titleView = findViewById(R.id.tv_title);
        iconView = findViewById(R.id.iv_icon);
    }

    /**
     * setData
     *
     * @param icon  图标
     * @param title 标题
     */
    public void setData(String icon, String title) {
        AmountTextHelper.setText(titleView, title);
        // The icon loads asynchronously through the shared loader, so it can appear after the
        // title text.
        ImageLoader2.getInstance().loadUrl(getContext(), iconView, icon, -1);
    }

}
