/*
 * Renders one recharge amount tile in the regular random-gift style and routes taps to a selection
 * change or a direct recharge on the attached RechargeView2. The constructor inflates the layout
 * and installs the listeners. setListUI and onSelectChanged must run before a tap or a finished
 * countdown can use listUI and the bound bean. onSelectChanged fills the texts, writes summary
 * strings into the bean, and chooses between countdown and coupon tip. In mode 0 it also applies
 * the selected state and, through setTextColor, the text colours, which refreshSelectState
 * reapplies when the selection moves. Taps send only the Sensors view-click report.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import app.core.ColoredTextBuilder;
import app.core.ThemeStyles;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RechargeMoneyItemViewRandomNormal extends RelativeLayout implements RechargeSelectMoneyView.MoneyItemCallback {

    public Context context;

    public RelativeLayout rootLayout;

    public RechargeLimitTimeTextView limitTimeView;

    public TextView tvName;

    /**
     * Updated on every tap, ignored ones included, so continuous taps under 200 ms apart never
     * pass the debounce.
     */
    public long lastClickTime = 0L;

    /**
     * Mode 0 makes taps select the tile and enables selected state, backgrounds and colour
     * switching. Any other value makes a tap recharge directly.
     */
    public int mode;

    public RechargeView2 listUI;

    public RechargeMoneyBean moneyBean;

    public TextView tvTipsLeft;

    public TextView tvTipsRight;

    public TextView tvTag;

    public TextView couponTip;

    /**
     * RechargeMoneyItemViewRandomNormal
     *
     * @param context context
     * @param mode    mode
     */
    public RechargeMoneyItemViewRandomNormal(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        initView();
        setListener();
    }

    public final void setListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                long nowTimeClick = System.currentTimeMillis();
                // Example: after an accepted tap, a tap 150 ms later is ignored and one 250 ms
                // after that is accepted.
                if (nowTimeClick - lastClickTime > 200) {
                    if (mode == 0) {
//                        当前选中，再次点击则返回不做其他操作
                        if (moneyBean != null && moneyBean.isSelected) {
                            // Re-tapping the selected tile only reports the view click and changes
                            // nothing.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        if (listUI != null) {
                            listUI.referenceSelectMoneyView(moneyBean);
                        }
                    } else {
                        if (moneyBean != null) {
                            // Non-selection mode passes the bound bean straight to buttonRecharge.
                            listUI.buttonRecharge(moneyBean);
                        }
                    }


                }
                // Stamped even for ignored taps, so the debounce window restarts on each one.
                lastClickTime = nowTimeClick;

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        limitTimeView.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            @Override
            public void onFinish() {
                // A finished countdown removes the bound bean from the list through listUI.
                listUI.removeMoneyBean(moneyBean);
            }
        });
    }

    public final void initView() {

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_recharge_money_normal_item, this);
        // Fixed 80dp height with full width, set on this view itself.
        int viewHeight = DensityUtils.dpToPx(getContext(), 80);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
        this.setLayoutParams(params);

        rootLayout = this;
        tvName = rootView.findViewById(R.id.textview_buy_card_name);
        tvTipsLeft = rootView.findViewById(R.id.textview_buy_card_tip);
        limitTimeView = rootView.findViewById(R.id.rltt_view);
        tvTipsRight = rootView.findViewById(R.id.textview_buy_tip_left);
        tvTag = rootView.findViewById(R.id.textview_buy_tag);
        couponTip = rootView.findViewById(R.id.coupon_tip);
    }

    @Override
    public void setListUI(RechargeView2 rechargeView) {
        this.listUI = rechargeView;
    }

    @Override
    public void onSelectChanged(RechargeMoneyBean moneyBean, int position, RechargeMoneyBean lMoneyBean, RechargeMoneyBean nMoneyBean) {
        this.moneyBean = moneyBean;
        tvName.setText(moneyBean.getName());

        tvTipsLeft.setText(moneyBean.getTipsBL());
        // The leading space separates this text from tvTipsLeft when both sit on one line.
        tvTipsRight.setText(" 最多送" + moneyBean.getTipsBR());

        if (!TextUtils.isEmpty(moneyBean.getTipsTR())) {
            tvTag.setText(moneyBean.getTipsTR());
            if (tvTag.getVisibility() != View.VISIBLE) {
                tvTag.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvTag.getVisibility() != View.GONE) {
                tvTag.setVisibility(View.GONE);
            }
        }

        // Built from the rendered texts after they are set. Example: tipsBL "100" and tipsBR "50"
        // give "100  最多送50", with two spaces because the right text starts with one.
        moneyBean.pay_mxtitletips = tvTipsLeft.getText().toString() + " " + tvTipsRight.getText().toString();
        moneyBean.pay_mxpricetips = tvName.getText().toString();

        //            倒计时逻辑
        long countDownTime = moneyBean.getLimit_time() - (System.currentTimeMillis() / 1000L);
        // limit_time is in epoch seconds. The countdown runs only when 1 to 864000 seconds (10
        // days) remain, e.g. 3600 s ahead starts a one-hour countdown.
        if (countDownTime > 0L && countDownTime <= 10 * 24 * 60 * 60) {
            //初始化背景样式  增加可能
            if (mode == 0) {
                if (moneyBean.backgroudRes != 0) {
                    rootLayout.setBackgroundResource(moneyBean.backgroudRes);
                }
            }
            limitTimeView.startCountDown(countDownTime);
            if (limitTimeView.getVisibility() != View.VISIBLE) {
                limitTimeView.setVisibility(View.VISIBLE);
            }
        } else {
            // Clears padding and stops a countdown left from an earlier binding of this view.
            setPadding(0, 0, 0, 0);
            limitTimeView.stopCountDown();
            // 同一行相邻项是否在倒计时
            boolean isShowRlv = false;
            // Two tiles per row: an even position checks the next bean, an odd one the previous.
            if (position % 2 == 0) {
                if (nMoneyBean != null) {
                    long nMoneyBeanCountDownTime = nMoneyBean.getLimit_time() - (System.currentTimeMillis() / 1000L);
                    isShowRlv = nMoneyBeanCountDownTime > 0L && nMoneyBeanCountDownTime <= 10 * 24 * 60 * 60;
                }
            } else {
                if (lMoneyBean != null) {
                    long lMoneyBeanCountDownTime = lMoneyBean.getLimit_time() - (System.currentTimeMillis() / 1000L);
                    isShowRlv = lMoneyBeanCountDownTime > 0L && lMoneyBeanCountDownTime <= 10 * 24 * 60 * 60;
                }
            }
            // Either way the countdown ends INVISIBLE, keeping its space in the layout.
            if (isShowRlv) {
                if (limitTimeView.getVisibility() != View.INVISIBLE) {
                    //设置invisible 占位
                    limitTimeView.setVisibility(View.INVISIBLE);
                }
            } else {
                limitTimeView.setVisibility(View.INVISIBLE);
            }

            if (mode == 0) {
                if (moneyBean.backgroudRes != 0) {
                    rootLayout.setBackgroundResource(moneyBean.backgroudRes);
                }
            }
        }

        // The selected state and highlight colours are applied only in selection mode.
        if (mode == 0) {
            rootLayout.setSelected(moneyBean.isSelected);
            this.setSelected(moneyBean.isSelected);
            limitTimeView.setSelected(moneyBean.isSelected);
            setTextColor(moneyBean.isSelected);
        }

        // The coupon tip is shown only while no countdown is visible. It requires a positive
        // matchCouponMaxPrice.
        if (limitTimeView.getVisibility() != View.VISIBLE) {
            //显示优惠券信息
            if (listUI != null && listUI.showMoneyCouponTip() && moneyBean.matchCouponMaxPrice > 0) {
                // Shown only without a visible countdown, when listUI allows coupon tips and
                // matchCouponMaxPrice is positive. Example: 5 gives "用劵立减" followed by "￥5".
                couponTip.setVisibility(View.VISIBLE);
                ColoredTextBuilder builder = new ColoredTextBuilder("用劵立减");
                builder.append("￥" + moneyBean.matchCouponMaxPrice, 12);
                couponTip.setText(builder);
            } else {
                couponTip.setVisibility(View.GONE);
            }
        } else {
            couponTip.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the highlight colour for all three texts only when the tile is selected and style 20 is
     * active. Otherwise each text gets its own default colour, which also undoes an earlier
     * highlight.
     */
    private void setTextColor(boolean isSelect) {
        if (isSelect && ThemeStyles.isStyle20()) {
            tvName.setTextColor(getResources().getColor(R.color.color_ffe736));
            tvTipsLeft.setTextColor(getResources().getColor(R.color.color_ffe736));
            tvTipsRight.setTextColor(getResources().getColor(R.color.color_ffe736));
        } else {
            tvName.setTextColor(getResources().getColor(R.color.color_282828));
            tvTipsLeft.setTextColor(getResources().getColor(R.color.color_FE6258));
            tvTipsRight.setTextColor(getResources().getColor(R.color.color_757575));
        }
    }

    @Override
    public void refreshSelectState() {
        // Skipped until onSelectChanged has bound a bean, since the state comes from
        // moneyBean.isSelected.
        if (rootLayout != null && moneyBean != null) {
            this.setSelected(moneyBean.isSelected);
            rootLayout.setSelected(moneyBean.isSelected);
            // Only a visible countdown takes the selected state.
            if (limitTimeView != null && limitTimeView.getVisibility() == View.VISIBLE) {
                limitTimeView.setSelected(moneyBean.isSelected);
            }
            setTextColor(moneyBean.isSelected);
        }
    }
}
