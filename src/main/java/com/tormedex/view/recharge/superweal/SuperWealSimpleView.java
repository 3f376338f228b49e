/*
 * Shows one welfare item in a compact form: a short title and the current price followed by "元".
 * The constructor inflates the layout, and bindData copies the item into the two text views.
 */
package com.tormedex.view.recharge.superweal;

import app.core.ViewUtils2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormedex.bean.recharge.RechargeWealInfo;

/**
 * superWealSimple
 *
 */

public class SuperWealSimpleView extends LinearLayout {

    public Context context;

    public TextView priceView;
    public TextView titleView;

    public SuperWealSimpleView(Context context) {
        this(context, null);
    }

    public SuperWealSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        initData();
        initListener();
    }

    public final void initData() {

    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.recharge_super_weal_simple_view, this);
        titleView = view.findViewById(R.id.tv_detail_desc);
        priceView = view.findViewById(R.id.tv_price);

        ViewUtils2.applyTextStyle(priceView);
    }

    public final void initListener() {

    }

    /**
     * There is no null check here, unlike SuperWealDetailView, so wealInfo must be non-null.
     */
    public void bindData(RechargeWealInfo wealInfo) {
        titleView.setText(wealInfo.titleSimple);
        // The price is turned into a string by concatenation and gets the "元" suffix with no
        // currency prefix or money formatting.
        priceView.setText(wealInfo.currentPrice +"元");
    }
}
