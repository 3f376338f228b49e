/*
 * Renders one recharge amount option with a name, a subtitle and a title badge as an 80dp card.
 * Taps and countdown ends go to its RechargeView2 owner, which is set through setListUI.
 * onSelectChanged binds a RechargeMoneyBean and sets the discount tag, the limited-time countdown
 * and the coupon tip. refreshSelectState and the position-0 part of binding apply the bean's
 * isSelected flag. Outside the blue theme case, selection also changes the badge's margins, height
 * and padding by one divider width.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import app.core.ColoredTextBuilder;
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

public class RechargeMoneyItemView4 extends RelativeLayout implements RechargeSelectMoneyView.MoneyItemCallback {
    /**
     * One and 19 density-independent pixels in screen pixels; setTextColor uses them to inset and
     * size the title badge.
     */
    public final int dividerPx = DensityUtils.dpToPxSystem(1);
    public final int contentHeightPx = DensityUtils.dpToPxSystem(19);
    public RechargeMoneyBean bean;
    public Context context;
    public int position;
    /**
     * Starts at 0, so the first tap always passes the 200 ms debounce.
     */
    public long lastClickTime = 0;
    public TextView nameView;
    public TextView subtitleView;
    public TextView titleView;
    public TextView discountView;
    public TextView couponView;
    public RechargeLimitTimeTextView limitTimeView;
    public RelativeLayout rootLayout;
    public RechargeView2 selectMoneyView;

    public RechargeMoneyItemView4(Context context, int position) {
        super(context);
        this.context = context;
        // The AttributeSet constructor leaves position at 0, so such a card takes the selectable
        // first-item path.
        this.position = position;
        initViews();
        initListeners();
    }

    public RechargeMoneyItemView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initListeners();
    }

    public final void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.vip_include_recharge_subcontent, this);

        int heighPX = DensityUtils.dpToPx(getContext(), 80);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heighPX);
        setLayoutParams(layoutParams);

        rootLayout = this;
        nameView = rootView.findViewById(R.id.textview_recharge_title);
        subtitleView = rootView.findViewById(R.id.textview_tips1);
        limitTimeView = rootView.findViewById(R.id.textview_tips3);
        titleView = rootView.findViewById(R.id.textview_recharge_tips);
        discountView = rootView.findViewById(R.id.tv_tag_right_top);
        couponView = rootView.findViewById(R.id.vip_tv_recharge_card_tips);
    }

    public final void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentClickTime = System.currentTimeMillis();
                // A tap less than 200 ms after the previous one is ignored, and lastClickTime is
                // updated anyway, so a steady burst of quick taps runs only its first.
                if (currentClickTime - lastClickTime > 200) {
                    // At position 0 a tap on an already selected bean only reports the click and
                    // returns; otherwise the bean goes to referenceSelectMoneyView. Other
                    // positions hand their bean to buttonRecharge.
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
            // removeMoneyBean.
            @Override
            public void onFinish() {
                //本地数据去过期数据
                selectMoneyView.removeMoneyBean(bean);
            }
        });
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
        // In the blue theme case, the badge's margins, height and padding stay as the last call
        // left them; only the other branch rewrites them.
        if (isSelect && ThemeStyles.isStyle20()) {
            nameView.setTextColor(getResources().getColor(R.color.color_1275FD));
            subtitleView.setTextColor(getResources().getColor(R.color.color_1275FD));
            titleView.setTextColor(getResources().getColor(R.color.color_1275FD));
        } else {
            nameView.setTextColor(getResources().getColor(R.color.color_7B715E));
            subtitleView.setTextColor(getResources().getColor(R.color.color_8C8774));
            titleView.setTextColor(getResources().getColor(R.color.color_F52642));
            titleView.setBackgroundResource(R.mipmap.recharge_vip_activity);
            // The badge's LayoutParams object is edited in place, which does not trigger a layout
            // by itself, so requestLayout follows. When selected, margins are dividerPx on the
            // left, right and bottom, height is contentHeightPx - dividerPx and top padding is
            // dividerPx. With dividerPx 3 and contentHeightPx 57, the badge is 54 px tall. When
            // unselected, margins are zero and the full height returns.
            LayoutParams titleViewLp = (LayoutParams) titleView.getLayoutParams();
            if (isSelect) {
                titleViewLp.setMargins(dividerPx, 0, dividerPx, dividerPx);
                titleViewLp.height = contentHeightPx - dividerPx;
                titleView.setPadding(0, dividerPx, 0, 0);
            } else {
                titleViewLp.setMargins(0, 0, 0, 0);
                titleViewLp.height = contentHeightPx;
                titleView.setPadding(0, 0, 0, 0);
            }
            requestLayout();
        }
    }

    @Override
    public void onSelectChanged(RechargeMoneyBean bean, int position, RechargeMoneyBean lastBean, RechargeMoneyBean nextBean) {
        this.bean = bean;
        nameView.setText(bean.getName());
        subtitleView.setText(bean.getSubTitle());
        titleView.setText(bean.getTitle());
        if (!TextUtils.isEmpty(bean.getDiscount())) {
            discountView.setText(bean.getDiscount());
            if (discountView.getVisibility() != View.VISIBLE) {
                discountView.setVisibility(View.VISIBLE);
            }
        } else {
            if (discountView.getVisibility() != View.GONE) {
                discountView.setVisibility(View.GONE);
            }
        }

        // pay_mxtitletips takes the SVIP detail straight from the bean rather than from a view,
        // while pay_mxpricetips copies the name as displayed.
        bean.pay_mxtitletips = bean.getSvipDetail();
        bean.pay_mxpricetips = nameView.getText().toString();

        // getLimit_time is in epoch seconds. With a limit of 1,000,500 and a clock of 1,000,000 s,
        // the countdown starts at 500 s. Only a remaining time above 0 and at most 864,000 s (10
        // days) counts as a running offer.
        long timeLimitSecond = bean.getLimit_time() - System.currentTimeMillis() / 1000;
        if (timeLimitSecond > 0 && timeLimitSecond <= 86400 * 10) { //10 day
            if (this.position == 0) { // add color layout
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

            boolean nextItemLimit = false;
            // Even positions check the following bean and odd positions the preceding one, so
            // cards are paired 0-1, 2-3 and so on under the same 10-day window.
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

            if (this.position == 0) { // add color layout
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
            // The coupon tip shows only when no countdown is visible, an owner is set and allows
            // it, and matchCouponMaxPrice is above 0. The text is the fixed prefix followed by ￥
            // and the amount, appended with the argument 12.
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
