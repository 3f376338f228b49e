/*
 * Renders one membership-purchase tile in the quick-pay grid from a VipOpenListBean, reusing the
 * recharge tile layout, and forwards taps to the owning OrderQuickPayMoneyView. The adapter
 * creates the tile, calls setQuickPayMoneyView and then bindData for each position. bindData shows
 * the price, deadline, price description and discount, and copies isSelected into the view's state
 * and text colours. Taps go to the parent's selectItem, which rewrites the flags and rebinds every
 * tile, so selection changes show up through a later bindData.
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

import com.tormedex.bean.VipOpenListBeanInfo.VipOpenListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderQuickPayOpenVipMoneyItemView extends RelativeLayout {

    public TextView priceText;
    public TextView tipsLeft;
    public TextView discountText;
    public TextView tipsBottomLeft;
    public TextView tipsRight;
    /**
     * Stays null until the first bindData; the click listener checks for that.
     */
    public VipOpenListBean vipBean;
    public OrderQuickPayMoneyView quickPayView;
    public int position;
    public RelativeLayout container;
    public int clickState = 0;
    public Context context;
    public long lastClickTime = 0;

    public OrderQuickPayOpenVipMoneyItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
        initVipState();
        initListeners();
    }

    public OrderQuickPayOpenVipMoneyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initVipState();
        initListeners();
    }

    public final void initVipState() {
        PrefsStore.initInstance(context).getInt("dz.sp.is.vip");
    }

    /**
     * 初始化View
     */
    public final void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_order_quick_pay_money, this);
        container = rootView.findViewById(R.id.rl_container);
        priceText = rootView.findViewById(R.id.tv_price);
        tipsLeft = rootView.findViewById(R.id.tv_tips_left);
        discountText = rootView.findViewById(R.id.tv_tips_top_right);
        tipsBottomLeft = rootView.findViewById(R.id.tv_tips_bottom_left);
        tipsRight = rootView.findViewById(R.id.tv_tips_right);
        // For membership tiles the layout's countdown is started with -1 and hidden once here, and
        // bindData never touches it again.
        RechargeLimitTimeTextView countdownView = rootView.findViewById(R.id.limit_time_count_down);
        if (countdownView != null) {
            countdownView.startCountDown(-1);
            countdownView.setVisibility(View.GONE);
        }

    }


    public void bindData(VipOpenListBean bean, int position) {
        this.vipBean = bean;
        this.position = position;
        priceText.setText("¥" + bean.price_cur);

        int hintRes = getResources().getColor(R.color.color_ff863f);
        int defaultRes = getResources().getColor(R.color.color_777777);
        StringBuffer hintBuffer = new StringBuffer();
        // With a price description, tipsLeft shows "/" plus the deadline and tipsRight shows the
        // description, while bottom-left is hidden. For example, deadline "month" and priceDes "x"
        // give "/month" and "x". Without a description, only bottom-left shows the deadline.
        if (!TextUtils.isEmpty(bean.priceDes)) {
            hintBuffer.append(bean.priceDes);
            tipsLeft.setText("/" + bean.deadline);
            tipsLeft.setVisibility(View.VISIBLE);
            tipsBottomLeft.setVisibility(View.GONE);
            String hint = hintBuffer.toString();
            tipsRight.setVisibility(View.VISIBLE);
            tipsRight.setText(hint);

        } else {
            tipsBottomLeft.setVisibility(View.VISIBLE);
            // Concatenating with "" turns deadline into a String whatever its declared type.
            tipsBottomLeft.setText("" + bean.deadline);
            tipsRight.setVisibility(View.GONE);
            tipsLeft.setVisibility(View.GONE);
        }

        String discount = bean.discount;
        // The top-right badge is hidden when discount is null or empty.
        if (!TextUtils.isEmpty(discount)) {
            discountText.setText("" + bean.discount);
            if (discountText.getVisibility() != View.VISIBLE) {
                discountText.setVisibility(View.VISIBLE);
            }
        } else {
            if (discountText.getVisibility() != View.GONE) {
                discountText.setVisibility(View.GONE);
            }
        }

        setBackgroundResource(R.drawable.selector_pay_tag);
        container.setSelected(bean.isSelected);
        setSelected(bean.isSelected);
        // When selected, both tip lines take the highlight colour, even the one hidden above,
        // whereas the recharge tile sometimes highlights only one.
        if (bean.isSelected) {
            tipsRight.setTextColor(hintRes);
            tipsBottomLeft.setTextColor(hintRes);
        } else {
            tipsRight.setTextColor(defaultRes);
            tipsBottomLeft.setTextColor(defaultRes);
        }
    }

    /**
     * 设置所属的快捷支付金额视图
     *
     * @param rechargeMoneyViewParam 快捷支付金额视图
     */
    public void setQuickPayMoneyView(OrderQuickPayMoneyView rechargeMoneyViewParam) {
        quickPayView = rechargeMoneyViewParam;
    }

    public final void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                long clickTime = System.currentTimeMillis();
                // This uses the same 500 ms filter as the recharge tile. Fast repeat taps are
                // dropped but still move lastClickTime forward, while a tap on the
                // already-selected tile returns before updating it.
                if (clickTime - lastClickTime > 500) {
                    if (clickState == 0) {
                        if (vipBean != null && vipBean.isSelected) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        } else {
                            if (null != quickPayView) {
                                // The position comes from bindData, and selectItem ignores the tap
                                // if the position is out of range for the parent's list.
                                quickPayView.selectItem(vipBean, position);
                            }
                        }
                    }
                }
                lastClickTime = clickTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
