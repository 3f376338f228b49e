/*
 * Inflates the VIP pay-info item layout into this RelativeLayout. The data and listener hooks are
 * empty, so what it shows comes from the layout alone.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroro.R;

public class RechargeVipPayInfoItemView extends RelativeLayout {

    public Context context;

    public RechargeVipPayInfoItemView(Context context) {
        this(context, null);
    }

    public RechargeVipPayInfoItemView(Context context, AttributeSet attrs) {
        super(context,attrs);

        this.context = context;

        initView();
        initData();
        initListeners();
    }

    public final void initListeners() {
    }

    public final void initData() {
    }

    public final void initView() {
        // Passing this as root attaches the inflated children directly under this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_recharge_vip_pay_info_item, this);

        TextView leftTitle = view.findViewById(R.id.leftTitle);
        TextView leftContent = view.findViewById(R.id.leftContent);
    }
}
