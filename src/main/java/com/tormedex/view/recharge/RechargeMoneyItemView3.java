/*
 * Renders one recharge amount option as an 80dp-tall card and passes taps and countdown ends to
 * the RechargeView2 that owns it. The owner must call setListUI before taps or countdown ends
 * arrive, because those handlers call into selectMoneyView. onSelectChanged binds a
 * RechargeMoneyBean and fills in the texts, the discount tag, the limited-time countdown and the
 * coupon tip. refreshSelectState applies the bean's isSelected flag again to the card, the
 * countdown view and the text colours. Position 0 acts as the selectable item, while a tap on any
 * other position starts a recharge straight away.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import app.core.ColoredTextBuilder;
import app.core.PrefsStore;
import app.core.ThemeStyles;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RechargeMoneyItemView3 extends RelativeLayout implements RechargeSelectMoneyView.MoneyItemCallback {
    /**
     * Bean last bound by onSelectChanged; it is null until then, and the click handler and
     * refreshSelectState check for that.
     */
    public RechargeMoneyBean bean;
    public Context context;
    /**
     * List slot of this card; the AttributeSet constructor leaves it at 0, so such a card behaves
     * as the selectable first item.
     */
    public int position;
    /**
     * Time of the previous tap in milliseconds; because it starts at 0, the first tap always
     * passes the 200 ms debounce.
     */
    public long lastClickTime = 0;
    public TextView titleView;
    public TextView tipsView;
    public TextView discountView;
    public TextView couponView;
    public RechargeLimitTimeTextView limitTimeView;
    public RelativeLayout rootLayout;
    public RechargeView2 selectMoneyView;

    public RechargeMoneyItemView3(Context context, int position) {
        super(context);
        this.context = context;
        this.position = position;
        initViews();
        initVipState();
        initListeners();
    }

    public RechargeMoneyItemView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initVipState();
        initListeners();
    }

    public final void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.include_recharge_subcontent, this);
        // Fixes the card height at 80dp converted to pixels and fills the parent's width; the
        // layout is inflated into this view, so rootLayout is this view itself.
        int heighPX = DensityUtils.dpToPx(getContext(), 80);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heighPX);
        setLayoutParams(layoutParams);

        rootLayout = this;
        titleView = rootView.findViewById(R.id.textview_recharge_title);
        tipsView = rootView.findViewById(R.id.textview_tips1);
        limitTimeView = rootView.findViewById(R.id.textview_tips3);
        discountView = rootView.findViewById(R.id.tv_tag_right_top);
        couponView = rootView.findViewById(R.id.vip_tv_recharge_card_tips);
    }

    public final void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentClickTime = System.currentTimeMillis();
                // A tap less than 200 ms after the previous one is ignored, yet lastClickTime is
                // still updated below. Taps at 0, 150 and 300 ms therefore run only the first,
                // since each gap is 150 ms.
                if (currentClickTime - lastClickTime > 200) {
                    // At position 0, a tap on a bean that is already selected only reports the
                    // click and returns without updating lastClickTime; otherwise the bean goes to
                    // referenceSelectMoneyView. Other positions pass their bean to buttonRecharge.
                    if (position == 0) {
                        if (bean != null && bean.isSelected) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        } else {
                            if (selectMoneyView != null) {
                                selectMoneyView.referenceSelectMoneyView(bean);
                            }
                        }
                    } else {
                        if (bean != null) {
                            selectMoneyView.buttonRecharge(bean);
                        }
                    }
                }
                lastClickTime = currentClickTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 限时折扣倒计时监听
        limitTimeView.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            // When the countdown ends, the bean bound to this card at that moment is passed to
            // removeMoneyBean, so binding a new bean changes which one is removed.
            @Override
            public void onFinish() {
                // 本地数据去过期数据
                selectMoneyView.removeMoneyBean(bean);
            }
        });
    }

    public final void initVipState() {
        PrefsStore.initInstance(context).getInt("dz.sp.is.vip");
    }

    @Override
    public void setListUI(RechargeView2 selectMoneyView) {
        this.selectMoneyView = selectMoneyView;
    }

    @Override
    public void refreshSelectState() {
        // Does nothing until a bean is bound; the countdown view takes the selected state only
        // while it is visible.
        if (rootLayout != null && bean != null) {
            this.setSelected(bean.isSelected);
            rootLayout.setSelected(bean.isSelected);
            if (limitTimeView != null && limitTimeView.getVisibility() == View.VISIBLE) {
                limitTimeView.setSelected(bean.isSelected);
            }
            setTextColor(bean.isSelected);
        }
    }

    private void setTextColor(boolean isSelect) {
        // Uses the blue colours only when the card is selected and ThemeStyles.isStyle20 is true;
        // in every other case the default title and tips colours return.
        if (isSelect && ThemeStyles.isStyle20()) {
            titleView.setTextColor(getResources().getColor(R.color.color_1275FD));
            tipsView.setTextColor(getResources().getColor(R.color.color_1275FD));
        } else {
            titleView.setTextColor(getResources().getColor(R.color.color_7B715E));
            tipsView.setTextColor(getResources().getColor(R.color.color_8C8774));
        }
    }

    @Override
    public void onSelectChanged(RechargeMoneyBean bean, int position, RechargeMoneyBean lastBean, RechargeMoneyBean nextBean) {
        this.bean = bean;
        titleView.setText(bean.getName());
        tipsView.setText(bean.getTipsBL());
        if (!TextUtils.isEmpty(bean.getTipsTR())) {
            discountView.setText(bean.getTipsTR());
            if (discountView.getVisibility() != View.VISIBLE) {
                discountView.setVisibility(View.VISIBLE);
            }
        } else {
            if (discountView.getVisibility() != View.GONE) {
                discountView.setVisibility(View.GONE);
            }
        }
        // Copies the strings just shown back into the bean, so later readers of these two fields
        // get the text as displayed.
        bean.pay_mxtitletips = tipsView.getText().toString();
        bean.pay_mxpricetips = titleView.getText().toString();

        // getLimit_time is compared with the current epoch time in seconds. With a limit of
        // 1,000,500 and a clock of 1,000,000 s, the countdown starts at 500 s. Only a remaining
        // time above 0 and at most 864,000 s (10 days) counts as a running offer.
        long timeLimitSecond = bean.getLimit_time() - System.currentTimeMillis() / 1000;
        if (timeLimitSecond > 0 && timeLimitSecond <= 86400 * 10) {  //10 day
            if (this.position == 0) {   // add color layout
                if (bean.backgroudRes != 0) {
                    rootLayout.setBackgroundResource(bean.backgroudRes);
                }
            }
            limitTimeView.startCountDown(timeLimitSecond);
            if (limitTimeView.getVisibility() != View.VISIBLE) {
                limitTimeView.setVisibility(View.VISIBLE);
            }
        } else {
            setPadding(0, 0, 0, 0);
            limitTimeView.stopCountDown();

            // Even positions check the following bean and odd positions the preceding one, so
            // cards are paired 0-1, 2-3 and so on under the same 10-day window.
            boolean nextItemLimit = false;
            if (position % 2 == 0) {
                if (nextBean != null) {
                    long nexttimeLimitSecond = nextBean.getLimit_time() - System.currentTimeMillis() / 1000;
                    if (nexttimeLimitSecond > 0 && nexttimeLimitSecond <= 86400 * 10) {  //10 day
                        nextItemLimit = true;
                    }
                }
            } else {
                if (lastBean != null) {
                    long nexttimeLimitSecond = lastBean.getLimit_time() - System.currentTimeMillis() / 1000;
                    if (nexttimeLimitSecond > 0 && nexttimeLimitSecond <= 86400 * 10) {  //10 day
                        nextItemLimit = true;
                    }
                }
            }

            if (nextItemLimit) {
                if (limitTimeView.getVisibility() != View.INVISIBLE) {
                    limitTimeView.setVisibility(View.INVISIBLE);
                }
            } else {
                limitTimeView.setVisibility(View.INVISIBLE);

            }

            if (this.position == 0) {   // add color layout
                if (bean.backgroudRes != 0) {
                    rootLayout.setBackgroundResource(bean.backgroudRes);
                }
            }
        }

        // The position-0 card applies its selection state while binding, and sets the countdown
        // view too whether or not it is visible.
        if (this.position == 0) {
            rootLayout.setSelected(bean.isSelected);
            this.setSelected(bean.isSelected);
            limitTimeView.setSelected(bean.isSelected);
            setTextColor(bean.isSelected);
        }

        //优惠券
        if (limitTimeView.getVisibility() != View.VISIBLE) {
            // The coupon tip shows only when no countdown is visible, an owner is set and reports
            // showMoneyCouponTip, and matchCouponMaxPrice is above 0. The text is the fixed prefix
            // followed by ￥ and the amount, appended with the argument 12.
            if (selectMoneyView != null && selectMoneyView.showMoneyCouponTip() && bean.matchCouponMaxPrice > 0) {
                couponView.setVisibility(View.VISIBLE);
                ColoredTextBuilder sb = new ColoredTextBuilder("用劵立减");
                sb.append("￥" + bean.matchCouponMaxPrice, 12);
                couponView.setText(sb);
            } else {
                couponView.setVisibility(View.GONE);
            }
        } else {
            couponView.setVisibility(View.GONE);
        }
    }

}
