/*
 * Shows the coupon part of the payment info: the coupon that will apply, or why none can, and a
 * tap area that opens RechargeCouponActivity. Callers bind the amount with setPayInfoData or
 * setMoneyBean and set listUI. Then setCouponData takes the coupon map, the best coupon and a
 * launchCouponType that picks the display case. Types 2 and 5 read moneyBean, so a bean must be
 * bound first. The chosen coupon is kept in selectedCoupon and read through getSelectCouponId.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import app.core.ColoredTextBuilder;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.RechargeView;

import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.bean.recharge.RechargeBuyVipInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.recharge.ui.RechargeCouponActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

public class RechargePayInfoView extends LinearLayout {

    public View couponRowView;

    public View couponContainer;
    public Context context;

    public TextView priceTextView, couponStatusView, tipTextView;
    public View couponArrowView, couponTipView;

    /**
     * Passed unchanged to RechargeCouponActivity when the coupon area is tapped.
     */
    public Map<String, List<CouponBean>> couponMap;

    /**
     * Set only by type 3 with a non-null best coupon; types 1, 2, 4 and 5 reset it to null.
     */
    public CouponBean selectedCoupon;
    public long lastClickTime = 0;
    public RechargeMoneyBean moneyBean;
    public RechargeView2 listUI;

    public RechargePayInfoView(Context context) {
        this(context, null);
    }

    /**
     * Returns an empty string when no coupon is selected.
     */
    public String getSelectCouponId() {
        return selectedCoupon != null ? selectedCoupon.id : "";
    }

    /**
     * initViews has to run before bindListeners, because the listener is attached to
     * couponContainer, which is looked up during inflation.
     */
    public RechargePayInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initExtras();
        bindListeners();
    }

    public final void initExtras() {
    }

    public final void bindListeners() {

        couponContainer.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This is a 500 ms debounce in which every tap, accepted or not, moves
                // lastClickTime. The launch casts context to Activity, so this view must be
                // created with an Activity context, or the cast throws. It uses request code 1001.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime > 500) {
                    //优惠券
                    RechargeCouponActivity.launch((Activity) context, couponMap, selectedCoupon, 1001);
                }
                lastClickTime = currentTimeMillis;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setPresenter(RechargeView presenter) {

    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payinfo_view, this);
        priceTextView = view.findViewById(R.id.item_payinfo_pricetextview2);
        couponStatusView = (TextView) view.findViewById(R.id.item_payinfo_pricetextview2_status);
        couponRowView = view.findViewById(R.id.item_payinfo_coupon_rl);

        couponContainer = view.findViewById(R.id.layout_discount_container);
        couponArrowView = view.findViewById(R.id.item_payinfo_coupon_arrow);
        couponTipView = view.findViewById(R.id.item_payinfo_coupon_tip_info);
        tipTextView = view.findViewById(R.id.item_payinfo_tip_textview2);
    }

    /**
     * Stores the bean and hides the coupon area for super VIP amounts, for beans with their own
     * recharge activity, and when not all coupons were matched. A later setCouponData makes the
     * area visible again at its start.
     */
    public void setPayInfoData(RechargeMoneyBean rechargeMoneyBean, RechargeBuyVipInfo rechargeBuyVipInfo) {
        this.moneyBean = rechargeMoneyBean;


        if (rechargeMoneyBean.isSuperVip() || rechargeMoneyBean.cellRechargeBean != null || !rechargeMoneyBean.isAllCouponsHasMatched) {
            //充值标价是超级VIP 或者  有单独充值活动  隐藏 优惠券
            couponContainer.setVisibility(View.GONE);
            return;
        }

    }


    public void setCouponData(Map<String, List<CouponBean>> couponMap, CouponBean bestCoupon, int launchCouponType, String text) {
        this.couponMap = couponMap;
        // The area is made visible first. Types 2 and 5 may hide it again, and any
        // launchCouponType outside the handled cases changes nothing else.
        couponContainer.setVisibility(View.VISIBLE);
        // Type 3 with a best coupon makes the area tappable and preselects that coupon. Type 3
        // with a null best coupon falls through every branch.
        if (launchCouponType == 3 && bestCoupon != null) {
            setClickable(true);
            couponContainer.setClickable(true);
            selectedCoupon = bestCoupon;

            couponStatusView.setText("");

            // Only coupons of type 0 get the discount label. Other coupon types leave the price,
            // arrow and tip views as they were.
            if (bestCoupon.type == 0) {
                couponTipView.setVisibility(View.GONE);
                couponArrowView.setVisibility(View.VISIBLE);
                priceTextView.setVisibility(View.VISIBLE);

                String tip;
                // A limitPrice of zero or less gives the flat-discount label; a positive one gives
                // the spend-threshold label. Both are followed by " -￥" and the coupon price.
                if (bestCoupon.limitPrice <= 0) {
                    tip = "[充值立减" + bestCoupon.price + "元满减券]";
                } else {
                    tip = "[充值满" + bestCoupon.limitPrice + "减" + bestCoupon.price + "元满减券]";
                }

                ColoredTextBuilder builder = new ColoredTextBuilder(tip);
                builder.append(" -￥" + selectedCoupon.price);


                priceTextView.setText(builder);
            }
            couponRowView.setVisibility(View.GONE);
        } else if (launchCouponType == 1) {
            setClickable(false);
            couponContainer.setClickable(false);
            selectedCoupon = null;
            couponStatusView.setText(getResources().getString(R.string.coupon_nouse));
            couponRowView.setVisibility(View.GONE);

            priceTextView.setVisibility(View.GONE);
            couponArrowView.setVisibility(View.GONE);
            couponTipView.setVisibility(View.GONE);

        } else if (launchCouponType == 5
                || launchCouponType == 2) {
            setClickable(true);
            couponContainer.setClickable(true);
            selectedCoupon = null;
            couponStatusView.setText("");
            couponRowView.setVisibility(View.VISIBLE);

            priceTextView.setVisibility(View.GONE);
            couponArrowView.setVisibility(View.GONE);

            // The pending-coupon tip appears only when listUI asks for it and the bean has
            // coupons. One coupon uses the single-coupon wording; more use the count and the
            // maximum discount.
            if (listUI != null && listUI.showCouponTip()) {
                int allCouponSize = moneyBean.allCouponSize;
                if (allCouponSize > 0) {
                    couponTipView.setVisibility(View.VISIBLE);

                    String tipText = allCouponSize == 1 ? ("你有1张券待使用，下单直减" + moneyBean.allCouponMaxPrice + "元")
                            : ("你有" + allCouponSize + "张券待使用，最高直减" + moneyBean.allCouponMaxPrice + "元");
                    tipTextView.setText(tipText);

                } else {
                    // With no coupons, the caller's text is shown in the status view instead of
                    // the tip.
                    couponStatusView.setText(text);
                    couponTipView.setVisibility(GONE);
                }

            } else {
                couponTipView.setVisibility(GONE);
            }

            //如果当前有优惠券就展示

            if (moneyBean.allCouponSize > 0) {
                couponContainer.setVisibility(View.VISIBLE);
            } else {
                couponContainer.setVisibility(View.GONE);
            }


        } else if (launchCouponType == 4) {
            setClickable(false);
            couponContainer.setClickable(false);
            selectedCoupon = null;
            couponStatusView.setText(getResources().getString(R.string.coupon_nopay));
            couponRowView.setVisibility(View.GONE);

            priceTextView.setVisibility(View.GONE);
            couponArrowView.setVisibility(View.GONE);
            couponTipView.setVisibility(View.GONE);

        }
    }

    public void setMoneyBean(RechargeMoneyBean moneyBean) {
        this.moneyBean = moneyBean;
    }

    public void setListUI(RechargeView2 rechargeView2) {
        this.listUI = rechargeView2;
    }

}
