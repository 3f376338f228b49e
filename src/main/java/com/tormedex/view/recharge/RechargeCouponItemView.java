/*
 * One row in the recharge coupon picker. The constructor stores the CouponSelectView, inflates the
 * row and installs the click handler. bind stores the bean and sets up the coupon view and check
 * icon by type. A click sends the bound bean to the listener's selectCouponBean, at most once per
 * 500 ms and only after bind has run.
 */
package com.tormedex.view.recharge;

import app.comic.select.CouponSelectView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormedex.view.CommonCouponView;

import app.ui.adapter.CouponAdapter;

/**
 * 充值券选项
 */
public class RechargeCouponItemView extends RelativeLayout {

    public CouponSelectView listener;
    public CouponAdapter.CouponItem2 couponBean;
    public Context context;
    public CommonCouponView couponView;
    public ImageView checkIcon;

    /**
     * Time in milliseconds of the last accepted click; starting at 0 lets the first click through.
     */
    public long lastClickTime = 0L;


    public RechargeCouponItemView(Context context, CouponSelectView listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        initViews();
        afterInit();
        initClick();
    }

    public final void initClick() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gap must exceed 500 ms. After a click accepted at 1000, a click at 1300 is
                // ignored and one at 1600 is accepted. A click before bind is ignored and does not
                // move the timestamp.
                if (System.currentTimeMillis() - getLastClickTime(RechargeCouponItemView.this) > 500L) {
                    if (getCouponBean(RechargeCouponItemView.this) != null) {
                        RechargeCouponItemView.this.lastClickTime = System.currentTimeMillis();
                        // The listener is called without a null check, so the constructor must
                        // receive a non-null one.
                        getListener(RechargeCouponItemView.this).selectCouponBean(getCouponBean(RechargeCouponItemView.this));
                    }
                }
            }
        });
    }


    public final void initViews() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_recharge_coupon_item, this);
        couponView = inflate.findViewById(R.id.common_coupon_view);
        checkIcon = inflate.findViewById(R.id.coupon_check_icon);
    }

    public final void afterInit() {

    }


    /**
     * bean must not be null. Type 1 is selectable: the item is clickable, the check icon mirrors
     * selected, and style 4 is used. Any other type is not clickable, hides the icon and uses style
     * 5.
     */
    public void bind(CouponAdapter.CouponItem2 bean, int position) {
        this.couponBean = bean;
        if (bean.type == 1) {
            checkIcon.setVisibility(VISIBLE);
            setClickable(true);
            couponView.setData(bean.coupon, 4, position);
            // Only type 1 sets the icon's selected state; other types hide the icon and leave that
            // state as it was.
            checkIcon.setSelected(bean.selected);
        } else {
            checkIcon.setVisibility(GONE);
            setClickable(false);
            couponView.setData(bean.coupon, 5, position);

        }
    }


    /**
     * Static accessors that the click handler uses to read this row's listener, click time and
     * bean.
     */
    public static CouponSelectView getListener(RechargeCouponItemView couponItemView) {
        return couponItemView.listener;
    }

    public static long getLastClickTime(RechargeCouponItemView couponItemView) {
        return couponItemView.lastClickTime;
    }

    public static CouponAdapter.CouponItem2 getCouponBean(RechargeCouponItemView couponItemView) {
        return couponItemView.couponBean;
    }
}
