/*
 * Single user-rights row with an icon, a title and a description. It inflates its layout once in
 * the constructor and keeps references to the three child views. setData then fills the two texts
 * and loads the icon from a URL.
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
 * 用户权益单个item
 *
 */
public class EquityAwardOneItemView extends RelativeLayout {

    public TextView titleView;
    public TextView descView;
    public ImageView iconView;

    public EquityAwardOneItemView(Context context) {
        this(context, null);
    }

    public EquityAwardOneItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquityAwardOneItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs before setData can be used, because setData writes into the child views found here.
        initView();
    }


    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_equity_award_item, this, true);
        // These lookups resolve against the layout just inflated into this view, so they must
        // follow the inflate call.
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        iconView = findViewById(R.id.iv_icon);
    }

    /**
     * setData
     *
     * @param icon  图标
     * @param title 标题
     * @param desc  描述
     */
    public void setData(String icon, String title, String desc) {
        AmountTextHelper.setText(titleView, title);
        AmountTextHelper.setText(descView, desc);
        // Loads the icon asynchronously through the shared ImageLoader2 instance, using the view's
        // own context.
        ImageLoader2.getInstance().loadUrl(getContext(), iconView, icon, -1);
    }

}
