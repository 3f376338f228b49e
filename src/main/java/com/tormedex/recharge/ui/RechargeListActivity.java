package com.tormedex.recharge.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dzrecharge.constant.RechargeAction;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeExtraParams;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.recharge.RechargeSelectMoneyView;
import com.tormedex.view.recharge.RechargeSelectPayWayViewNew;

import java.util.ArrayList;
import java.util.HashMap;

import app.comic.select.RechargeView2;
import app.presenter.RechargeListPresenter;

/**
 * The recharge page: the pay ways and the amounts of the chosen way from the server's recharge list; a tap on
 * an amount or the pay button starts that recharge. Whether it is paid is the server's answer.
 */
public class RechargeListActivity extends AbsSkinActivity implements RechargeView2 {
    public static final String TAG = "RechargeListActivity";
    private DianZhongCommonTitle title;
    private RechargeSelectPayWayViewNew payWayView;
    private RechargeSelectMoneyView selectMoneyView;
    private DianzhongDefaultView defaultView;
    private TextView payButton;
    private RechargeListPresenter presenter;
    private RechargeListBeanInfo listInfo;

    public static void launch(Context context) {
        launch(context, null);
    }

    /** Opens the page for a push message; its id goes with the recharge's reports. */
    public static void launch(Context context, String pushId) {
        RechargeExtraParams extraParams = new RechargeExtraParams();
        extraParams.setPushId(pushId);
        RechargeListPresenter.openRechargeList(context, null, TAG, "", RechargeAction.RECHARGE.ordinal(), null, null, null, null,
                null, 0, 0, extraParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);
    }

    @Override
    public void initView() {
        super.initView();
        title = findViewById(R.id.dzCommonTitle);
        payWayView = findViewById(R.id.selectPayWayView);
        selectMoneyView = findViewById(R.id.selectMoneyView);
        defaultView = findViewById(R.id.defaultview_recharge_list);
        payButton = findViewById(R.id.tv_recharge_pay);
        title.setTitle(getString(R.string.recharge_list_title));
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new RechargeListPresenter(this);
        payWayView.setListUI(this);
        selectMoneyView.setListUI(this);
        presenter.refreshBalance();
        presenter.showRechargeDialog();
        presenter.loadRechargeList("", "", 1);
    }

    @Override
    public void setListener() {
        super.setListener();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                buttonRecharge(getSelectMoneyBean());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                presenter.loadRechargeList("", "", 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.reportClose(true);
            presenter.onSystemBack();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void setRechargeList(RechargeListBeanInfo beanInfo) {
        listInfo = beanInfo;
        ArrayList<RechargeListBean> ways = beanInfo == null ? null : beanInfo.getRechargeBeanList();
        if (ways == null || ways.isEmpty()) {
            setNetErrorShow();
            return;
        }
        payWayView.bindData(ways, null, null);
        referenceSelectPaywayView(ways.get(0));
    }

    @Override
    public void referenceSelectPaywayView(RechargeListBean rechargeListBean) {
        if (rechargeListBean != null && rechargeListBean.getRechargeMoneyList() != null) {
            selectMoneyView.bindData(rechargeListBean);
        }
    }

    @Override
    public void referenceSelectMoneyView(RechargeMoneyBean rechargeMoneyBean) {
        selectMoneyView.selectBean(rechargeMoneyBean);
    }

    @Override
    public void buttonRecharge(RechargeMoneyBean rechargeMoneyBean) {
        if (rechargeMoneyBean != null) {
            presenter.buttonRecharge(rechargeMoneyBean);
        }
    }

    @Override
    public void setNetErrorShow() {
        defaultView.setOprateTypeState(View.VISIBLE);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRequestDataSuccess() {
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public RechargeMoneyBean getSelectMoneyBean() {
        return selectMoneyView.getSelectedBean();
    }

    @Override
    public String getSelectedPayWayId() {
        return payWayView.getSelectedPayWayId();
    }

    @Override
    public String getSelectCouponId() {
        return "";
    }

    @Override
    public int getRechargeLotteryType() {
        return 0;
    }

    @Override
    public IssActivity getHostActivity() {
        return this;
    }

    @Override
    public void vipRechargeSuccess(boolean isVip) {
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void finishActivityNoAnim() {
        finshNoSystemAnim();
    }

    @Override
    public void closedCurrentPage() {
        finish();
    }

    @Override
    public void lotteryFailed() {
        finish();
    }

    @Override
    public void removeMoneyBean(RechargeMoneyBean rechargeMoneyBean) {
    }

    @Override
    public RechargeMoneyBean checkCustomMoneyExit(int customPriceFen) {
        return null;
    }

    @Override
    public void setInfoViewStatus(int status) {
    }

    @Override
    public void setLotOrderViewInfos(String[] viewInfos) {
    }

    @Override
    public void setLotteryOrderInfo(HashMap<String, String> hashMap) {
    }

    @Override
    public void setPackOrderInfoView(String priceOld, String priceNow, String discount, String subMonth) {
    }

    @Override
    public void setPayInfoSaveMoney(RechargeMoneyBean rechargeMoneyBean) {
    }

    @Override
    public void referenceCouponView(RechargeMoneyBean rechargeMoneyBean) {
    }

    @Override
    public boolean showCouponTip() {
        return false;
    }

    @Override
    public String getLogCouponStatus() {
        return "";
    }

    @Override
    public boolean showMoneyCouponTip() {
        return false;
    }

    @Override
    public void intentToTwoLevelPage(RechargeListBean rechargeListBean) {
    }

    @Override
    public void saveAutoOrderSetting() {
    }

    @Override
    public void addFreeBookToShelf() {
    }

    @Override
    public void referencePay() {
    }

    @Override
    public void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean vipOpenListBean) {
    }

    @Override
    public void setLotteryTitle(String lottery_info) {
    }

    @Override
    public void referenceSelectVip(RechargeMoneyBean rechargeMoneyBean) {
    }

    /** The first-charge offer the amounts show: the list's set and group, and the activity the page came for. */
    public String getFirstChargeActId() {
        return getIntent().getStringExtra("log_act_id");
    }

    public String getFirstChargeSetId() {
        return listInfo == null ? null : listInfo.setId;
    }

    public String getFirstChargeGroupId() {
        return listInfo == null ? null : listInfo.groupId;
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
