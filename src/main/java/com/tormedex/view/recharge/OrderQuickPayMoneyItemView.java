/*
 * Renders one recharge-amount tile in the quick-pay grid from a RechargeMoneyBean and forwards
 * taps to its owning OrderQuickPayMoneyView. The parent's adapter creates the tile, calls
 * setQuickPayMoneyView, and then calls bindData for each position. bindData fills in the price,
 * the tip lines, the top-right badge and an optional countdown. It also copies the bean's
 * isSelected flag into the view's selected state and its text colours. A tap on an unselected tile
 * calls the parent's selectItem, which rewrites the flags across the shared list and rebinds every
 * tile, so this view never changes selection itself.
 */
package com.tormedex.view.recharge;

import app.core.PrefsStore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderQuickPayMoneyItemView extends RelativeLayout {
    public TextView priceText;
    public TextView tipsLeft;
    public TextView tipsTopRight;

    public TextView tipsBottomLeft;
    public TextView tipsRight;
    public RechargeMoneyBean bean;

    /**
     * A tap can reach selectItem only while this is 0.
     */
    public int clickState = 0;

    public OrderQuickPayMoneyView quickPayView;
    public RechargeLimitTimeTextView countdownView;
    public int position;
    public RelativeLayout container;

    public Context context;

    /**
     * Time in milliseconds of the last recorded tap; a tap counts only if more than 500 ms have
     * passed since then.
     */
    public long lastClickTime = 0;

    public OrderQuickPayMoneyItemView(Context context) {
        super(context);
        this.context = context;
        // initViews must run before initListeners, because initListeners registers on
        // countdownView, which stays null until the layout is inflated.
        initViews();
        initVipState();
        initListeners();
    }

    public OrderQuickPayMoneyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initVipState();
        initListeners();
    }

    public final void initVipState() {
        PrefsStore.initInstance(context).getInt("dz.sp.is.vip");
    }

    public final void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_order_quick_pay_money, this);
        container = rootView.findViewById(R.id.rl_container);
        priceText = rootView.findViewById(R.id.tv_price);
        tipsLeft = rootView.findViewById(R.id.tv_tips_left);
        tipsTopRight = rootView.findViewById(R.id.tv_tips_top_right);

        countdownView = rootView.findViewById(R.id.limit_time_count_down);
        tipsBottomLeft = rootView.findViewById(R.id.tv_tips_bottom_left);
        tipsRight = rootView.findViewById(R.id.tv_tips_right);
    }

    public void bindData(RechargeMoneyBean bean, int position) {
        this.bean = bean;
        this.position = position;

        priceText.setText("¥" + bean.payMoney);

        String right = bean.getTipsBL();
        String hint = bean.getTipsBR();
        String hint2 = bean.getTipsBR2();
        int hintRes = getResources().getColor(R.color.color_ff863f);
        int defaultRes = getResources().getColor(R.color.color_777777);
        // Which of BR and BR2 are non-empty picks one of four layouts. When both are set, BL "100"
        // and BR2 "x" give tipsLeft "/100", a bottom-left "送100" and a right "x", and both lines
        // are highlighted when selected. BR only chooses this case and is not shown.
        if (!TextUtils.isEmpty(hint) && !TextUtils.isEmpty(hint2)) {
            tipsLeft.setVisibility(View.VISIBLE);
            tipsLeft.setText("/" + right);
            tipsBottomLeft.setText("送" + bean.getTipsBL());
            tipsRight.setText(bean.getTipsBR2());
            if (bean.isSelected) {
                tipsBottomLeft.setTextColor(hintRes);
                tipsRight.setTextColor(hintRes);
            } else {
                tipsBottomLeft.setTextColor(defaultRes);
                tipsRight.setTextColor(defaultRes);
            }
        } else if (!TextUtils.isEmpty(hint)) {
            tipsLeft.setVisibility(View.GONE);
            tipsBottomLeft.setText(right);
            tipsRight.setText("送" + hint);
            if (bean.isSelected) {
                tipsBottomLeft.setTextColor(defaultRes);
                tipsRight.setTextColor(hintRes);
            } else {
                tipsBottomLeft.setTextColor(defaultRes);
                tipsRight.setTextColor(defaultRes);
            }
        } else if (!TextUtils.isEmpty(hint2)) {
            tipsLeft.setVisibility(View.GONE);
            tipsBottomLeft.setText(right);
            tipsRight.setText("送" + hint2);
            if (bean.isSelected) {
                tipsBottomLeft.setTextColor(defaultRes);
                tipsRight.setTextColor(hintRes);
            } else {
                tipsBottomLeft.setTextColor(defaultRes);
                tipsRight.setTextColor(defaultRes);
            }
        } else {
            tipsLeft.setVisibility(View.GONE);
            tipsBottomLeft.setText(right);
            tipsRight.setText("");
            tipsBottomLeft.setTextColor(defaultRes);
            tipsRight.setTextColor(defaultRes);
        }

        String discount = bean.getTipsTR();
        if (!TextUtils.isEmpty(discount)) {
            tipsTopRight.setText(discount);
            if (tipsTopRight.getVisibility() != View.VISIBLE) {
                tipsTopRight.setVisibility(View.VISIBLE);
            }
        } else {
            if (tipsTopRight.getVisibility() != View.GONE) {
                tipsTopRight.setVisibility(View.GONE);
            }
        }

        // Writes the shown title and price strings back onto the bean. tipsLeft keeps whatever
        // text it last had, even when hidden.
        bean.pay_mxtitletips = tipsLeft.getText().toString();
        bean.pay_mxpricetips = priceText.getText().toString();
        // limit_time is treated as epoch seconds. The countdown shows only when the deadline is in
        // the future and at most 864000 s away. For example, now+3600 starts it at 3600, while now
        // or now+11 days hides it.
        long timeStamp = System.currentTimeMillis() / 1000;
        long addTime = bean.getLimit_time() - timeStamp;
        if (addTime > 0 && addTime <= 10 * 24 * 60 * 60) {
            countdownView.startCountDown(addTime);
            if (countdownView.getVisibility() != View.VISIBLE) {
                countdownView.setVisibility(View.VISIBLE);
            }
        } else {
            countdownView.startCountDown(-1);
            countdownView.setVisibility(View.GONE);
        }

        // Setting the selected state on the tile, its container and the countdown lets their
        // state-dependent drawables follow bean.isSelected on every rebind.
        setBackgroundResource(R.drawable.selector_pay_tag);
        container.setSelected(bean.isSelected);
        setSelected(bean.isSelected);
        countdownView.setSelected(bean.isSelected);
    }

    public void setQuickPayMoneyView(OrderQuickPayMoneyView quickPayMoneyView) {
        quickPayView = quickPayMoneyView;
    }

    public final void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                // lastClickTime also moves forward on dropped taps. So taps at 0, 300 and 700 ms
                // select only once, because each later tap falls within 500 ms of the one before.
                if (clickTime - lastClickTime > 500) {
                    if (clickState == 0) {
                        // A tap on the already-selected tile returns before lastClickTime is
                        // updated, so it neither reselects nor starts a new 500 ms window.
                        if (bean != null && bean.isSelected) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        } else {
                            // With no parent set, the tap is only tracked; selection state is
                            // changed only by the parent's selectItem.
                            if (null != quickPayView) {
                                quickPayView.selectItem(bean, position);
                            }
                        }
                    }
                }
                lastClickTime = clickTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        countdownView.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            @Override
            public void onFinish() {
            }
        });
    }
}
