/*
 * Renders one recharge-amount option as an 80dp-high row and forwards taps to the owning
 * RechargeView2. The list binds each item through onSelectChanged, passing the bean, its index and
 * its neighbours. That call fills the texts, copies two display strings back into the bean, and
 * starts the RechargeLimitTimeTextView countdown when the offer's limit lies within the next
 * 864000 seconds. When that countdown ends, its listener asks listUI to remove the bean.
 * refreshSelectState re-applies only the selected look for the stored bean, and setListUI must run
 * before a tap or a countdown end reaches listUI.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 充值的单个选项view
 *
 */
public class RechargeMoneyItemView1 extends RelativeLayout implements RechargeSelectMoneyView.MoneyItemCallback {

    public Context context;
    public RechargeView2 listUI;
    public int styleType;//为0时点击选中该选项，否则点击直接充值
    public TextView nameText;
    public TextView tipsTopText;
    public TextView tipsBottomLeftText;
    public TextView tipsBottomRightText;
    public RelativeLayout itemLayout;

    /**
     * This is the last bean passed to onSelectChanged. It stays null until then, and both the
     * click handler and refreshSelectState check for that.
     */
    public RechargeMoneyBean moneyBean;
    public RechargeLimitTimeTextView limitTimeView;//限时Tip
    /**
     * Time in ms of the previous tap, used by the 200 ms debounce in the click handler.
     */
    public long lastClickTime = 0;
    public TextView couponTipText;

    public RechargeMoneyItemView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        checkVip();
        initListeners();
    }

    public RechargeMoneyItemView1(Context context, int styleType) {
        super(context);
        this.context = context;
        this.styleType = styleType;

        initViews();
        checkVip();
        initListeners();
    }

    /**
     * init
     */
    public final void initViews() {
        // The layout is inflated with this view as its root, so its children attach directly here.
        // The row height is 80dp converted to pixels for the current screen density.
        View layout = LayoutInflater.from(context).inflate(2131493817, this);
        int height = DensityUtils.dpToPx(getContext(), 80);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);

        // itemLayout is this same view, so setSelected and setBackgroundResource through it act on
        // this object.
        itemLayout = this;
        nameText = (TextView) layout.findViewById(R.id.item_rechargemoney_name);
        tipsBottomLeftText = layout.findViewById(R.id.item_rechargemoney_tips_bottom_left);
        limitTimeView = layout.findViewById(R.id.recharge_money_item_icon_time);
        tipsBottomRightText = layout.findViewById(R.id.item_rechargemoney_tips_bottom_right);
        tipsTopText = layout.findViewById(R.id.item_rechargemoney_tips_top);
        couponTipText = layout.findViewById(R.id.item_rechargemoney_coupon);
    }

    public final void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Debounce: a tap within 200 ms of the previous one is ignored. lastClickTime is
                // updated even for ignored taps, so a steady run of fast taps keeps being ignored.
                if (currentTime - lastClickTime > 200) {
                    if (styleType == 0) {
                        // Tapping the option that is already selected returns here, which also
                        // leaves lastClickTime unchanged.
                        if (moneyBean != null && moneyBean.isSelected) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        if (listUI != null) {
                            listUI.referenceSelectMoneyView(moneyBean);
                        }

                    } else if (moneyBean != null) {
                        // With a non-zero styleType, a tap goes straight to a recharge for this
                        // bean instead of selecting it.
                        listUI.buttonRecharge(moneyBean);
                    }
                }

                lastClickTime = currentTime;

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // This runs only when the countdown reaches zero by ticking, so an offer that expires on
        // screen is removed from the list.
        limitTimeView.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            @Override
            public void onFinish() {
                listUI.removeMoneyBean(moneyBean);
            }
        });
    }

    public final void checkVip() {
        PrefsStore.initInstance(context).getInt("dz.sp.is.vip");
    }

    /**
     * 更改字体颜色
     */
    private void setTextColor(boolean isSelected) {
        // The shared selected colour applies only when the item is selected and
        // ThemeStyles.isStyle20() holds; otherwise each text gets its own colour whatever the
        // selection.
        if (isSelected && ThemeStyles.isStyle20()) {
            nameText.setTextColor(getResources().getColor(2131100835));
            tipsBottomLeftText.setTextColor(getResources().getColor(2131100835));
            tipsBottomRightText.setTextColor(getResources().getColor(2131100835));
        } else {
            nameText.setTextColor(getResources().getColor(2131099750));
            tipsBottomLeftText.setTextColor(getResources().getColor(2131099771));
            tipsBottomRightText.setTextColor(getResources().getColor(2131100141));
        }
    }

    /**
     * 实现 充值页面 选择钱数 时的回调函数；
     */
    @Override
    public void onSelectChanged(RechargeMoneyBean selectBean, int index, RechargeMoneyBean prevItemBean, RechargeMoneyBean nextItemBean) {
        this.moneyBean = selectBean;
        nameText.setText(selectBean.getName());
        // The left tip is shown after a slash, and the right tip joins TipsBR and TipsBR2 with a
        // space after a fixed prefix.
        tipsBottomLeftText.setText("/" + selectBean.getTipsBL());
        String titleTips = "送" + selectBean.getTipsBR() + " " + selectBean.getTipsBR2();
        tipsBottomRightText.setText(titleTips);
        // Both strings are written back onto the bean so later code can read the texts exactly as
        // this item rendered them.
        moneyBean.pay_mxtitletips = titleTips;
        moneyBean.pay_mxpricetips = nameText.getText().toString();

        //tipsTopText： 右上角高亮显示的文字
        if (!TextUtils.isEmpty(selectBean.getTipsTR())) {
            tipsTopText.setText(selectBean.getTipsTR());
            if (tipsTopText.getVisibility() != VISIBLE) {
                tipsTopText.setVisibility(VISIBLE);
            }
        } else {
            if (tipsTopText.getVisibility() != GONE) {
                tipsTopText.setVisibility(GONE);
            }
        }

        //计算“个性化优惠消息 是否应该 限时发放”
        long remainSec = selectBean.getLimit_time() - System.currentTimeMillis() / 1000;    //该 限时优惠配置项 的限时秒数
        // Example: a limit_time 3600 s after now gives remainSec 3600, which lies in (0, 864000],
        // so the countdown runs. A limit already past, or more than 864000 s away, gives false.
        boolean limitTimeMoney = remainSec > 0 && remainSec <= 864000;    // 864000s = 24h * 10

        //限时优惠时开始倒计时并显示，否则停止倒计时
        if (limitTimeMoney) {
            if (styleType == 0) {
                if (selectBean.backgroudRes != 0) {
                    itemLayout.setBackgroundResource(selectBean.backgroudRes);
                }
            }

            // startCountDown replaces any running chain, so binding the same view again does not
            // make it tick faster.
            limitTimeView.startCountDown(remainSec);
            if (limitTimeView.getVisibility() != VISIBLE) {
                limitTimeView.setVisibility(VISIBLE);
            }

        } else {
            setPadding(0, 0, 0, 0);
            // Stopping here keeps a reused view from still counting down for the bean it showed
            // before.
            limitTimeView.stopCountDown();

            boolean isMoreMoney = false;

            //如果当前的 限时优惠信息，不是限时信息，那么：
            if (index % 2 == 0) {//处理，不是限时优惠，但是限时计时器是否显示问题
                // 第index=0或2，n，即在2列布局的左列中
                if (nextItemBean != null) {
                    long timeSec = nextItemBean.getLimit_time() - System.currentTimeMillis() / 1000;
                    //判断下一个选项是否是限时优惠
                    isMoreMoney = timeSec > 0 && timeSec <= 864000;
                }
            } else {
                // 第index=1或3，n，即在2列布局的右列中
                if (prevItemBean != null) {
                    long timeSec = prevItemBean.getLimit_time() - System.currentTimeMillis() / 1000;
                    //判断上一个选项是否是限时优惠
                    isMoreMoney = timeSec > 0 && timeSec <= 864000;
                }
            }

            //不论同一行是否有另外一个限时优惠，该item的倒计时都隐藏并保留占位
            if (isMoreMoney) {
                if (limitTimeView.getVisibility() != INVISIBLE) {
                    limitTimeView.setVisibility(INVISIBLE);
                }
            } else {
                limitTimeView.setVisibility(INVISIBLE);
            }

            if (styleType == 0) {
                if (selectBean.backgroudRes != 0) {
                    itemLayout.setBackgroundResource(selectBean.backgroudRes);
                }
            }
        }

        //只有 styleType 为0时才更新选中状态
        if (styleType == 0) {
            // Selection is applied only for styleType 0, so items that recharge on tap are never
            // marked as selected here.
            setSelected(selectBean.isSelected);
            itemLayout.setSelected(selectBean.isSelected);
            limitTimeView.setSelected(selectBean.isSelected);
            setTextColor(selectBean.isSelected);
        }

        //只有在“1.该选项不是限时选项” 且 “需要显示优惠消息”的情况下，才显示额外文案“用劵立减”
        if (limitTimeView.getVisibility() != VISIBLE) {
            if (listUI != null && listUI.showMoneyCouponTip() && selectBean.matchCouponMaxPrice > 0) {
                couponTipText.setVisibility(VISIBLE);
                ColoredTextBuilder builder = new ColoredTextBuilder("\u7528\u52b5\u7acb\u51cf");
                // The amount is appended to the fixed label through appendColored.
                builder.appendColored("\uffe5" + selectBean.matchCouponMaxPrice, 12);
                couponTipText.setText(builder);
            } else {
                couponTipText.setVisibility(GONE);
            }
        } else {
            couponTipText.setVisibility(GONE);
        }

    }

    @Override
    public void refreshSelectState() {
        // Does nothing before the first onSelectChanged. Unlike that call, this runs for every
        // styleType and updates the countdown only while it is VISIBLE.
        if (itemLayout != null && moneyBean != null) {
            setSelected(moneyBean.isSelected);
            itemLayout.setSelected(moneyBean.isSelected);
            if (limitTimeView != null && limitTimeView.getVisibility() == VISIBLE) {
                limitTimeView.setSelected(moneyBean.isSelected);
            }
            setTextColor(moneyBean.isSelected);
        }
    }

    @Override
    public void setListUI(RechargeView2 rechargeUI) {
        this.listUI = rechargeUI;
    }

}
