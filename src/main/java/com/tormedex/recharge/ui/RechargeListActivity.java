package com.tormedex.recharge.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.text.TextUtils;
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
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.view.recharge.LotteryTitle;
import com.tormedex.view.recharge.RechargeInfoView;
import com.tormedex.view.recharge.RechargePayInfoView;
import com.tormedex.view.recharge.RechargeSelectMoneyView;
import com.tormedex.view.recharge.RechargeSelectPayWayViewNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
    private LotteryTitle lotteryTitle;
    private RechargePayInfoView payInfoView;
    private RechargeInfoView infoView;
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
        lotteryTitle = findViewById(R.id.lotteryTitle);
        payInfoView = findViewById(R.id.payInfoView);
        infoView = findViewById(R.id.rechargeInfoView);
        title.setTitle(getString(R.string.recharge_list_title));
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new RechargeListPresenter(this);
        payWayView.setListUI(this);
        selectMoneyView.setListUI(this);
        payInfoView.setListUI(this);
        payInfoView.setPresenter(presenter);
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

    /** The coupon page's answer: the chosen coupon, or none when "do not use" was picked. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && data != null) {
            CouponBean coupon = data.getBooleanExtra("isUseCoupon", false) ? (CouponBean) data.getSerializableExtra("coupon") : null;
            presenter.selectedCouponId = coupon != null ? coupon.id : null;
            payInfoView.setCouponData(payInfoView.couponMap, coupon, coupon != null ? 3 : 2, "");
        }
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
        payWayView.adapter.selectExclusively(ways.get(0));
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
        return payInfoView.getSelectCouponId();
    }

    /** 1 for a lottery recharge (the page was opened with recharge_type 1), else 0. */
    @Override
    public int getRechargeLotteryType() {
        return getIntent().getIntExtra("recharge_type", 0);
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
        if (selectMoneyView.adapter.getItems() != null && selectMoneyView.adapter.getItems().remove(rechargeMoneyBean)) {
            selectMoneyView.adapter.notifyDataSetChanged();
        }
    }

    /** The listed amount a custom amount equals, if any. */
    @Override
    public RechargeMoneyBean checkCustomMoneyExit(int customPriceFen) {
        return selectMoneyView.findBeanByPayMoney(customPriceFen);
    }

    @Override
    public void setInfoViewStatus(int status) {
        infoView.setVisibility(status);
    }

    @Override
    public void setLotOrderViewInfos(String[] viewInfos) {
        infoView.setVisibility(View.VISIBLE);
        infoView.updateInfo(viewInfos);
    }

    /** A lottery recharge lists the order's lines the caller handed in (all but its title). */
    @Override
    public void setLotteryOrderInfo(HashMap<String, String> hashMap) {
        HashMap<String, String> lines = new HashMap<>(hashMap);
        lines.remove("title");
        setLotOrderViewInfos(lines.values().toArray(new String[0]));
    }

    /** A pack of books: its price and the balance, in the pack's unit. */
    @Override
    public void setPackOrderInfoView(String booksJson, String remainSum, String priceUnit, String price) {
        setLotOrderViewInfos(new String[]{getString(R.string.recharge_pack_price, price, priceUnit),
                getString(R.string.recharge_pack_remain, remainSum, priceUnit)});
    }

    @Override
    public void setPayInfoSaveMoney(RechargeMoneyBean rechargeMoneyBean) {
        payInfoView.setPayInfoData(rechargeMoneyBean, null);
    }

    /** The amount's coupons; the one last chosen (selectedCouponId: the page's, then the coupon page's) is chosen where the amount takes it. */
    @Override
    public void referenceCouponView(RechargeMoneyBean rechargeMoneyBean) {
        payInfoView.setMoneyBean(rechargeMoneyBean);
        CouponBean chosen = null;
        List<CouponBean> use = rechargeMoneyBean.couponMap == null ? null : rechargeMoneyBean.couponMap.get("use");
        for (int i = 0; use != null && i < use.size(); i++) {
            chosen = use.get(i).id.equals(presenter.selectedCouponId) ? use.get(i) : chosen;
        }
        payInfoView.setCouponData(rechargeMoneyBean.couponMap, chosen, chosen != null ? 3 : rechargeMoneyBean.allCouponSize > 0 ? 2 : 1, "");
    }

    @Override
    public boolean showCouponTip() {
        return true;
    }

    /** 1 when a coupon goes with the order, else 0. */
    @Override
    public String getLogCouponStatus() {
        return TextUtils.isEmpty(getSelectCouponId()) ? "0" : "1";
    }

    @Override
    public boolean showMoneyCouponTip() {
        return true;
    }

    /** A pay way with its own amounts opens them on the second-level page, with this page's extras. */
    @Override
    public void intentToTwoLevelPage(RechargeListBean rechargeListBean) {
        Intent intent = new Intent(getIntent()).setClass(this, RechargeTwoPageActivity.class);
        intent.putExtra("listBean", rechargeListBean);
        RechargeTwoPageActivity.launch(this, intent);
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
        lotteryTitle.setVisibility(View.VISIBLE);
        lotteryTitle.setTitle(lottery_info);
        lotteryTitle.setOnClosedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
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
