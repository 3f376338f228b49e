/*
 * Renders one recharge amount tile for the first-recharge random-gift offer and turns taps into a
 * selection change or a direct recharge on the attached RechargeView2. The constructor inflates
 * the layout and installs the click and countdown listeners. setListUI must supply the
 * RechargeView2, and onSelectChanged must bind a RechargeMoneyBean, before a tap or a finished
 * countdown can act on them. onSelectChanged fills the texts, writes summary strings back into the
 * bean, and picks between the countdown and the coupon tip. It also copies first-charge ids from a
 * hosting RechargeListActivity for exposure tracking, and the click handler reuses those ids for
 * its own analytics.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.core.ColoredTextBuilder;
import app.core.TimeUtils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RechargeMoneyItemViewRandomFirst extends ConstraintLayout implements RechargeSelectMoneyView.MoneyItemCallback {

    public Context context;

    public ConstraintLayout rootLayout;

    public RechargeLimitTimeTextView limitTimeView;

    public TextView tvName;

    /**
     * Stamped on every tap, including ignored ones, so the 200 ms debounce measures from the
     * latest tap rather than the latest accepted one.
     */
    public long lastClickTime = 0L;

    /**
     * Mode 0 makes the tile selectable: selected state and bean backgrounds are applied and a tap
     * changes the selection. Any other value makes a tap start a recharge directly.
     */
    public int mode;

    public RechargeView2 listUI;

    public RechargeMoneyBean moneyBean;

    public TextView tvTipsLeft;

    public TextView tvTipsRight;

    public TextView tvTag;
    public TextView couponTip;
    /**
     * Index of the bound bean, stored for the tracking calls. Its parity decides which neighbour
     * onSelectChanged checks.
     */
    public int position;

    /**
     * 首充信息
     */
    public String firstChargeActId;
    /**
     * Filled only when onSelectChanged runs inside a RechargeListActivity. Until then they stay
     * null, and the click analytics send them as they are.
     */
    public String firstChargeSetId;
    public String firstChargeGroupId;

    /**
     * RechargeMoneyItemViewRandomFirst
     *
     * @param context context
     * @param mode    state
     */
    public RechargeMoneyItemViewRandomFirst(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        initView();
        setListener();
    }

    public final void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_recharge_money_random_first_item, this);
        // Fixed 105dp height with full width, applied to this view itself.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 105));
        this.setLayoutParams(params);

        rootLayout = this;
        tvName = rootView.findViewById(R.id.textview_buy_card_name);
        limitTimeView = rootView.findViewById(R.id.rltt_view);
        tvTipsLeft = rootView.findViewById(R.id.textview_buy_tip_left);
        tvTipsRight = rootView.findViewById(R.id.textview_buy_tip_right);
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
        this.position = position;
        // Only the first character is enlarged, so the name must be non-empty or setSpan throws.
        tvName.setText(buildTitleSpan(moneyBean.getName()));

        tvTipsLeft.setText("充值立得" + moneyBean.getTipsBL());
        tvTipsRight.setText("最多可得" + moneyBean.getTipsBR());

        // Reads tvTipsRight after it was set, so the prefix is included. Example: tipsBL "100" and
        // tipsBR "200" give "立得100 最多可得200".
        moneyBean.pay_mxtitletips = "立得" + moneyBean.getTipsBL() + " " + tvTipsRight.getText();
        moneyBean.pay_mxpricetips = tvName.getText().toString();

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

        //            倒计时逻辑
        long countDownTime = moneyBean.getLimit_time() - (System.currentTimeMillis() / 1000L);
        // limit_time is compared with epoch seconds. The countdown shows only when 1 to 864000
        // seconds (10 days) remain. Example: a deadline 7200 s ahead starts a 7200 s countdown,
        // while 11 days ahead (950400 s) or a past deadline hides it.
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
            // Clears padding and stops any countdown left from an earlier binding of this recycled
            // view.
            setPadding(0, 0, 0, 0);
            limitTimeView.stopCountDown();
            // 同一行相邻项是否在倒计时
            boolean isShowRlv = false;
            // Items sit two per row, so an even position pairs with the next bean and an odd one
            // with the previous. Example: position 3 checks lMoneyBean, the item at position 2.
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
            // Both outcomes leave the countdown INVISIBLE rather than GONE, so its slot keeps its
            // layout space.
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

        // Without mode 0 the selected state is never applied, so selectors on these views keep
        // their default look.
        if (mode == 0) {
            this.setSelected(moneyBean.isSelected);
            rootLayout.setSelected(moneyBean.isSelected);
            limitTimeView.setSelected(moneyBean.isSelected);
        }

        // The coupon tip is shown only when no countdown is visible. It also needs a positive
        // matchCouponMaxPrice.
        if (limitTimeView.getVisibility() != View.VISIBLE) {
            //显示优惠券信息
            if (listUI != null && listUI.showMoneyCouponTip() && moneyBean.matchCouponMaxPrice > 0) {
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

        // Outside a RechargeListActivity the ids keep earlier values and no exposure event is
        // sent.
        if (getContext() instanceof RechargeListActivity) {
            RechargeListActivity activity = (RechargeListActivity) (this.getContext());
            if (activity == null) {
                return;
            }
            this.firstChargeActId = activity.getFirstChargeActId();
            this.firstChargeSetId = activity.getFirstChargeSetId();
            this.firstChargeGroupId = activity.getFirstChargeGroupId();
            // Runs on every bind, so re-binding the same bean reports another exposure.
            EventTracker.trackExposure(firstChargeSetId, firstChargeGroupId, firstChargeActId,
                    "cz", "cz", "充值列表", "0", "first_recharge_give", "首充随机送", "0",
                    moneyBean.id, tvTipsLeft.getText().toString(), "" + position, "10");
        }
    }

    public final void setListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                long nowTimeClick = System.currentTimeMillis();
                // Accepts a tap only if more than 200 ms passed since the previous tap. Example:
                // taps at 0, 150 and 300 ms after an accepted one are all ignored, since each gap
                // is 150 ms.
                if (nowTimeClick - lastClickTime > 200) {
                    if (mode == 0) {
//                        当前选中，再次点击则返回不做其他操作
                        if (moneyBean != null && moneyBean.isSelected) {
                            // A tap on the already selected tile still reports the view click, but
                            // returns before the custom analytics.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        if (listUI != null) {
                            listUI.referenceSelectMoneyView(moneyBean);
                        }
                    } else {
                        // Outside selection mode the bound bean goes straight to buttonRecharge.
                        if (moneyBean != null) {
                            listUI.buttonRecharge(moneyBean);
                        }
                    }

                    // Logged only for accepted taps, using the ids captured by the last
                    // onSelectChanged.
                    StatisticsManager.getInstance().logEvent("cz", "2", "cz", "充值列表", "0", "first_recharge_give", "首充随机送", "0",
                            moneyBean.id, tvTipsLeft.getText().toString(), "" + position, "10", TimeUtils.getCurrentTime(),
                            firstChargeSetId, firstChargeGroupId
                    );
                    EventTracker.trackCellClick(firstChargeSetId, firstChargeGroupId, firstChargeActId);
                }
                lastClickTime = nowTimeClick;

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        limitTimeView.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            @Override
            public void onFinish() {
                // When the countdown ends, the bean is removed from the list through listUI.
                listUI.removeMoneyBean(moneyBean);
            }
        });
    }

    /**
     * Makes the first character 15dp in absolute size and leaves the rest at the TextView's size.
     */
    public final SpannableString buildTitleSpan(String res) {
        AbsoluteSizeSpan spNumber = new AbsoluteSizeSpan(DensityUtils.dpToPx(getContext(), 15));
        SpannableString spNumberString = new SpannableString(res);
        spNumberString.setSpan(spNumber, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spNumberString;
    }


    @Override
    public void refreshSelectState() {
        if (rootLayout != null && moneyBean != null) {
            rootLayout.setSelected(moneyBean.isSelected);
            this.setSelected(moneyBean.isSelected);
            // Selected state reaches the countdown only while it is visible.
            if (limitTimeView != null && limitTimeView.getVisibility() == View.VISIBLE) {
                limitTimeView.setSelected(moneyBean.isSelected);
            }
        }
    }
}
