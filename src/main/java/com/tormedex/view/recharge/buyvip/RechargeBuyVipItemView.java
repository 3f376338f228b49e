/*
 * Shows one VIP membership option as a row: a description, a price prefixed with the full-width
 * yuan sign, and a check mark. The constructor inflates the layout into this view and caches its
 * child views, and bindData copies one RechargeBuyVipInfo into them.
 */
package com.tormedex.view.recharge.buyvip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.recharge.RechargeBuyVipInfo;

import util.TextFormatUtils;

public class RechargeBuyVipItemView extends RelativeLayout {

    public Context context;

    public TextView contentView;
    public TextView priceView;
    public ImageView checkView;

    public RechargeBuyVipItemView(Context context) {
        this(context, null);
    }

    public RechargeBuyVipItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        initData();
        initListener();
    }

    public final void initData() {

    }

    public final void initView() {
        // Passing this as the root attaches the inflated layout as this view's children, so the
        // lookups below search that inflated content.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recharge_buyvip_item, this);
        contentView = view.findViewById(R.id.tv_content);
        priceView = view.findViewById(R.id.tv_price);
        checkView = view.findViewById(R.id.iv_check);
    }

    public final void initListener() {

    }

    public void bindData(RechargeBuyVipInfo buyVipInfo) {
        // A null info leaves whatever the row showed before, so a recycled row may keep stale
        // text.
        if (buyVipInfo == null) {
            return;
        }

        contentView.setText(buyVipInfo.content);
        // The price goes through TextFormatUtils.formatMoney and gets the full-width yuan sign
        // (U+FFE5) in front of it.
        priceView.setText("\uffe5" + TextFormatUtils.formatMoney(buyVipInfo.price));
        // The check image's selected state follows the info's isSelect(), so any selected look
        // comes from the drawable's state.
        checkView.setSelected(buyVipInfo.isSelect());
    }
}
