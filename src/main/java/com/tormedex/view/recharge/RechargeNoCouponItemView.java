/*
 * Shows the "no coupon" choice in a coupon list as a 48dp row with a check mark. bindCoupon stores
 * the item and copies its selected flag onto the check mark. A tap hands that stored item to the
 * CouponSelectView given at construction. Taps made before any bind do nothing.
 */
package com.tormedex.view.recharge;

import app.comic.select.CouponSelectView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dz.lib.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.adapter.CouponAdapter;

/**
 * 无优惠券
 */

public class RechargeNoCouponItemView extends RelativeLayout {
    public Context context;
    public ImageView checkView;

    /**
     * The item last given to bindCoupon, and the one a tap reports; it is null until then.
     */
    public CouponAdapter.CouponItem2 selectedCoupon;
    public long lastClickTime = 0;
    public CouponSelectView couponListener;

    public RechargeNoCouponItemView(Context context, CouponSelectView listener) {
        super(context);
        this.context = context;
        this.couponListener = listener;
        initViews();
        initExtras();
        bindListeners();
    }

    public final void initExtras() {


    }

    public final void bindListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This is a 500 ms debounce. Unlike the recharge tiles, lastClickTime moves only
                // when a tap is accepted. For example, taps every 400 ms are accepted at 0 and 800
                // and dropped at 400.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    lastClickTime = System.currentTimeMillis();
                    if (selectedCoupon != null) {
                        couponListener.selectCouponBean(selectedCoupon);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }


        });
    }

    /**
     * Forces the height to exactly 48dp whatever the parent allows, while the width follows the
     * parent's spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 48), MeasureSpec.EXACTLY));
    }

    public final void initViews() {
        setBackgroundResource(R.drawable.bg_item_frame_coupon);
        // Indents the content 15dp from the left edge.
        setPadding(DensityUtils.dpToPx(context, 15), 0, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_content, this);
        checkView = view.findViewById(R.id.item_coupon_check_img);
    }

    /**
     * item must not be null. Its selected flag drives the check mark's selected state.
     */
    public void bindCoupon(CouponAdapter.CouponItem2 item) {
        selectedCoupon = item;
        checkView.setSelected(selectedCoupon.selected);
    }
}
