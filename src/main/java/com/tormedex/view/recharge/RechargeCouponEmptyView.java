/*
 * A fixed empty-state view for the recharge coupon list; it only inflates its layout into itself
 * and holds no data.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * 充值券的空白页
 */
public class RechargeCouponEmptyView extends RelativeLayout {


    public RechargeCouponEmptyView(Context context) {
        this(context, null);
    }

    public RechargeCouponEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recharge_coupon_empty, this);
    }
}
