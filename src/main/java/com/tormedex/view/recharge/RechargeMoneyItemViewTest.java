/*
 * Shows one recharge amount as a fixed-height tile with its name, subtitle, discount label and,
 * for time-limited offers, a countdown. The owning list pushes a bean in through onSelectChanged
 * and later re-syncs the highlight through refreshSelectState. It must hand over its RechargeView2
 * through setListUI so that taps and countdown ends can reach it. A tap either asks the list to
 * move the selection to this bean (displayMode 0) or starts payment with it directly. When the
 * countdown ends, the list is asked to remove the bean. The click and countdown callbacks both
 * read the bean last bound in moneyBean.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import app.core.PrefsStore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 充值金额ItemView
 */

public class RechargeMoneyItemViewTest extends RelativeLayout implements RechargeSelectMoneyView.SelectMoneyListener {

    public RelativeLayout rootLayout;
    public Context context;
    public long lastClickTime = 0;
    public TextView nameView;
    public TextView subTitleView;

    public RechargeLimitTimeTextView limitTimeView;

    public TextView discountView;
    public RechargeView2 listUI;

    /**
     * Set only by onSelectChanged, so it is null until the first bind; the click handler checks
     * for that before using it.
     */
    public RechargeMoneyBean moneyBean;

    //展示方式 0：点击选中 其他：点击直接充值
    public int displayMode;

    /**
     * initViews must run before bindListeners, because bindListeners attaches the countdown
     * listener to limitTimeView, which is looked up during inflation.
     */
    public RechargeMoneyItemViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        loadVipStatus();
        bindListeners();
    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_rechargemoney_view, this);
        // Converts 78dp to pixels to fix the tile height, while the width fills the parent.
        int pading = DensityUtils.dpToPx(getContext(), 78);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pading));

        rootLayout = this;

        nameView = (TextView) view.findViewById(R.id.item_rechargemoney_name_tv);
        subTitleView = (TextView) view.findViewById(R.id.item_rechargemoney_subtitle);
        limitTimeView = (RechargeLimitTimeTextView) view.findViewById(R.id.item_rechargemoney_limit_time_tv);

        TextView promoTagView = (TextView) view.findViewById(R.id.item_rechargemoney_promtag_tv);
        discountView = (TextView) view.findViewById(R.id.item_rechargemoney_left_time_tips);
    }

    public final void bindListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Taps within 200 ms of the previous recorded tap are dropped, and a dropped tap
                // still moves lastClickTime forward. For example, taps at 0, 150 and 300 ms keep
                // only the first, because 300 is just 150 ms after 150. The very first tap always
                // passes, since lastClickTime starts at 0.
                if (currentTimeMillis - lastClickTime > 200) {
                    if (displayMode == 0) {
                        // Tapping a tile that is already selected in select mode is only tracked.
                        // It returns before lastClickTime is updated, so it does not restart the
                        // 200 ms window.
                        if (moneyBean != null && moneyBean.isSelected) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        //更改选中状态
                        if (listUI != null) {
                            listUI.referenceSelectMoneyView(moneyBean);
                        }
                    } else {
                        if (moneyBean != null) {
                            listUI.buttonRecharge(moneyBean);
                        }
                    }

                }
                lastClickTime = currentTimeMillis;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // When the countdown finishes, the list is asked to remove the bean currently bound to
        // this tile.
        limitTimeView.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            @Override
            public void onFinish() {
                listUI.removeMoneyBean(moneyBean);
            }
        });
    }

    public final void loadVipStatus() {
        PrefsStore.initInstance(context).getInt("dz.sp.is.vip");
    }

    /**
     * Binds the bean and its texts, then decides whether the countdown row is shown. The position
     * and the two neighbour beans matter only when this bean has no active countdown.
     */
    @Override
    public void onSelectChanged(RechargeMoneyBean rechargeMoneyBean, int position, RechargeMoneyBean siblingLeftBean, RechargeMoneyBean siblingRightBean) {
        this.moneyBean = rechargeMoneyBean;
        nameView.setText(rechargeMoneyBean.getName());
        subTitleView.setText(rechargeMoneyBean.getSubTitle());
        if (!TextUtils.isEmpty(rechargeMoneyBean.getDiscount())) {
            discountView.setText(rechargeMoneyBean.getDiscount());
            if (discountView.getVisibility() != View.VISIBLE) {
                discountView.setVisibility(View.VISIBLE);
            }
        } else {
            if (discountView.getVisibility() != View.GONE) {
                discountView.setVisibility(View.GONE);
            }
        }

        // Copies the SVIP detail and the name text as displayed into the bean's pay_mx fields, so
        // later readers of the bean get the text this tile showed.
        rechargeMoneyBean.pay_mxtitletips = rechargeMoneyBean.getSvipDetail();
        rechargeMoneyBean.pay_mxpricetips = nameView.getText().toString();

        // limit_time is compared with the current time in seconds. For example, a limit of
        // 1,000,864,000 at a current time of 1,000,000,000 s leaves 864000 s.
        long leftSecond = rechargeMoneyBean.getLimit_time() - System.currentTimeMillis() / 1000;

        // A countdown runs only when 0 < leftSecond ≤ 864000 s (ten days). Expired offers and
        // offers further out take the else branch.
        if (leftSecond > 0 && leftSecond <= 864000) {
            if (displayMode == 0) {
                if (rechargeMoneyBean.backgroudRes != 0) {
                    rootLayout.setBackgroundResource(rechargeMoneyBean.backgroudRes);
                }
            }
            //当前的充值金额需要展示倒数
            limitTimeView.startCountDown(leftSecond);
            if (limitTimeView.getVisibility() != View.VISIBLE) {
                limitTimeView.setVisibility(View.VISIBLE);
            }

        } else {
            // Without an active countdown, the padding is cleared and any running countdown is
            // stopped before this tile is reused for the new bean.
            this.setPadding(0, 0, 0, 0);
            limitTimeView.stopCountDown();
            //判断偶数还是基数
            boolean siblingCountingDown = false;
            // An even position checks siblingRightBean and an odd one checks siblingLeftBean. For
            // example, position 3 checks the left neighbour, using the same ten-day window.
            RechargeMoneyBean bean = position % 2 == 0 ? siblingRightBean : siblingLeftBean;
            if (bean != null) {
                long left = bean.getLimit_time() - System.currentTimeMillis() / 1000;
                if (left > 0 && left <= 864000) {
                    siblingCountingDown = true;
                }
            }


            // Both outcomes leave the countdown view INVISIBLE rather than GONE, so its space
            // stays reserved.
            if (siblingCountingDown) {
                if (limitTimeView.getVisibility() != View.INVISIBLE) {
                    limitTimeView.setVisibility(View.INVISIBLE);
                }
            } else {
                limitTimeView.setVisibility(View.INVISIBLE);
            }

            if (displayMode == 0) {
                if (rechargeMoneyBean.backgroudRes != 0) {
                    rootLayout.setBackgroundResource(rechargeMoneyBean.backgroudRes);
                }
            }
        }

        // Selection highlighting is applied only in select mode, so tiles in direct-pay mode never
        // show a selected state.
        if (displayMode == 0) {
            rootLayout.setSelected(rechargeMoneyBean.isSelected);
            setSelected(rechargeMoneyBean.isSelected);
            limitTimeView.setSelected(rechargeMoneyBean.isSelected);
        }
    }

    /**
     * Does nothing before the first bind. The countdown's selected state is touched only while it
     * is visible.
     */
    @Override
    public void refreshSelectState() {
        if (rootLayout != null && moneyBean != null) {
            setSelected(moneyBean.isSelected);
            rootLayout.setSelected(moneyBean.isSelected);
            if (limitTimeView != null && limitTimeView.getVisibility() == VISIBLE) {
                limitTimeView.setSelected(moneyBean.isSelected);
            }
        }
    }

    @Override
    public void setListUI(RechargeView2 listUI) {
        this.listUI = listUI;
    }
}
