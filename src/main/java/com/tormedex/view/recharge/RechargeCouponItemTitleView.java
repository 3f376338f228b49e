/*
 * A fixed title row for the recharge coupon list; the constructor keeps the context and inflates
 * the layout into itself, with no data binding.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * 充值券的标题
 */
public class RechargeCouponItemTitleView extends RelativeLayout {
    /**
     * Kept so that inflateLayout inflates with the constructor's context.
     */
    public Context context;

    public RechargeCouponItemTitleView(Context context) {
        this(context, null);

    }

    public RechargeCouponItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public final void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_recharge_coupon_item_title, this);
    }
}
