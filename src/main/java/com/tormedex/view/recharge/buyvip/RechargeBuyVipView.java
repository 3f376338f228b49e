/*
 * Shows a buy-VIP panel: a buy button, a savings label and a collapsible vertical list of
 * membership types backed by BuyVipAdapter. setData stores the price bean and list, fills the
 * adapter and computes the savings. Tapping the button either sends a user who is logged in but
 * not account-bound to login, or toggles the list and notifies the RechargeView2 listener. Whether
 * the list is expanded is read straight from the RecyclerView's visibility, and the savings label,
 * getSaveMoney and getSelectVip all depend on it. setExpanded and setSaveMoney read moneyBean's
 * fields, so setData must supply a bean first.
 */
package com.tormedex.view.recharge.buyvip;

import app.comic.select.RechargeView2;

import app.core.PrefsStore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.activity.LoginActivity;
import com.tormedex.bean.recharge.RechargeBuyVipInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.util.List;

import util.TextFormatUtils;

import adapter.BuyVipAdapter;

/**
 * 购买VIP 会员类型view
 *
 */

public class RechargeBuyVipView extends ConstraintLayout {

    public List<RechargeBuyVipInfo> infoList;
    public Context context;
    public TextView buyButton;
    public TextView saveMoneyView;
    public ImageView selectView;
    public RecyclerView recyclerView;
    public BuyVipAdapter adapter;

    public RechargeMoneyBean moneyBean;
    public RechargeView2 listener;
    /**
     * Holds the last difference payMoney minus jgVipPrice computed by setSaveMoney, or 0 when
     * either price is unusable.
     */
    public double saveMoney;

    public RechargeBuyVipView(Context context) {
        this(context, null);
    }

    public RechargeBuyVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        initData();
        setListener();
    }

    public void setExpanded(boolean expanded) {
        recyclerView.setVisibility(expanded ? VISIBLE : GONE);
        selectView.setSelected(expanded);

        // The savings label depends on the expanded state ("已省" when expanded, "可省" when
        // collapsed), so it is rebuilt after every toggle.
        setSaveMoney(moneyBean);
    }

    public boolean isExpanded() {
        return recyclerView.getVisibility() == VISIBLE;
    }

    public RechargeMoneyBean getMoneyBean() {
        return moneyBean;
    }

    /**
     * Returns 0 only when the list is collapsed and the stored "dz_vip_version" flag is not 1. In
     * the VIP version, or when expanded, it returns the stored saving.
     */
    public double getSaveMoney() {
        //非vip版本且为折叠状态时，不计节省金额
        boolean isVipVersion = PrefsStore.getInstance().getInt("dz_vip_version") == 1;
        if (!isExpanded()
                && !isVipVersion) {

            return 0;
        }

        return saveMoney;
    }

    /**
     * 获取选中的会员类型
     *
     * @return null:不代表没有选中会员类型 -> 折叠状态
     */
    public RechargeBuyVipInfo getSelectVip() {
        // A collapsed list reports no selection even if the adapter still has a selected item.
        if (isExpanded()) {
            return adapter.getSelectItem();
        }

        return null;
    }

    public final void initData() {
        // The adapter receives this panel, so it can reach the panel's state.
        adapter = new BuyVipAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.recharge_buy_vip_view, this);
        buyButton = (TextView) view.findViewById(R.id.tv_buy);
        saveMoneyView = (TextView) view.findViewById(R.id.tv_save_money);
        selectView = (ImageView) view.findViewById(R.id.iv_down);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * @param moneyBean 购买价格
     * @param list      会员类型VIP
     */
    public void setData(RechargeMoneyBean moneyBean, List<RechargeBuyVipInfo> list) {
        // The savings are computed before the adapter is filled, and setSaveMoney reads
        // moneyBean's fields, so moneyBean must be non-null.
        this.moneyBean = moneyBean;
        this.infoList = list;
        setSaveMoney(moneyBean);

        // A null list empties the adapter; otherwise the list goes to addItems.
        if (list == null) {
            adapter.clearItems();
        } else {
            adapter.addItems(list);
        }
    }

    public void setListUI(RechargeView2 listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setListUI(listener);
        }
    }

    public final void setListener() {
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                PrefsStore prefsStore = PrefsStore.getInstance();
                // A logged-in user whose login is not a bound account is sent to LoginActivity.
                // The list does not toggle and the listener is not called, but the click is still
                // tracked before the early return.
                if (prefsStore.isLoggedIn() && !prefsStore.isBindAccountLogin()) {
                    LoginActivity.launch(getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                //- 点击展开/折叠会员类型列表
                setExpanded(!isExpanded());

                // After the toggle, the listener gets the current money bean so it can refresh the
                // selected VIP state.
                if (listener != null) {
                    listener.referenceSelectVip(moneyBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setSaveMoney(RechargeMoneyBean moneyBean) {
        this.moneyBean = moneyBean;

        saveMoney = 0;
        // BigDecimal.valueOf does the subtraction in decimal, which avoids double rounding: 0.3 -
        // 0.1 gives 0.2 instead of 0.19999999999999998. Zero on either side, or a NaN VIP price,
        // leaves the saving at 0.
        if (moneyBean.payMoney != 0 && moneyBean.jgVipPrice != 0 && !Double.isNaN(moneyBean.jgVipPrice)) {
            saveMoney = BigDecimal.valueOf(moneyBean.payMoney).subtract(BigDecimal.valueOf(moneyBean.jgVipPrice)).doubleValue();
        }

        // A saving of zero or less hides the label, for example when jgVipPrice is higher than
        // payMoney.
        saveMoneyView.setVisibility(saveMoney <= 0 ? GONE : VISIBLE);

        if (isExpanded()) {
            saveMoneyView.setText(String.format("已省%s元", TextFormatUtils.formatMoney(saveMoney)));
        } else {
            saveMoneyView.setText(String.format("可省%s元", TextFormatUtils.formatMoney(saveMoney)));
        }
    }
}
