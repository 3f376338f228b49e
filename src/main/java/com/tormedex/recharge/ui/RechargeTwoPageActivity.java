/*
 * Shows a second-level list of recharge amounts for one recharge group passed in the intent, and
 * hands the chosen amount to a RechargeListPresenter. The page implements the presenter's view
 * interface. Most of its callbacks either finish the page or do nothing, and its query methods
 * return fixed values such as null, false, 0 or an empty string. Data flows from the listBean
 * extra into the title and the money selector, and a chosen amount goes back through
 * buttonRecharge to the presenter.
 */
package com.tormedex.recharge.ui;

import app.comic.select.RechargeView2;
import app.presenter.RechargeListPresenter;
import app.presenter.RechargeView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.recharge.RechargeSelectMoneyView;
import com.iss.app.IssActivity;

import java.util.HashMap;

public class RechargeTwoPageActivity extends AbsSkinActivity implements RechargeView2 {

    public static final String TAG = "RechargeTwoPageActivity";
    private DianZhongCommonTitle title;
    private RechargeSelectMoneyView selectMoneyView;
    /**
     * Set in initData; buttonRecharge uses it, so no recharge request can be forwarded before
     * initData has run.
     */
    private RechargeView presenter;

    /**
     * The caller builds the intent and must put a RechargeListBean under the listBean key, or the
     * page closes itself right after opening.
     */
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
        IssActivity.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rechage_two_page);
    }

    @Override
    public void initData() {
        super.initData();

        presenter = new RechargeListPresenter(this);
        selectMoneyView.setListUI(this);

        Intent intent = getIntent();
        // Both presenter calls run before the intent is checked, so they happen even when the page
        // then finishes for lack of data.
        presenter.onRechargeFailed();
        presenter.showRechargeDialog();
        if (intent != null) {
            // A missing intent or listBean extra finishes the page at once; otherwise the group's
            // name becomes the title and its amounts fill the selector.
            RechargeListBean listBean = (RechargeListBean) intent.getSerializableExtra("listBean");
            if (listBean != null) {
                title.setTitle(listBean.getName());
                selectMoneyView.appendData(listBean.getRechargeMoneyList());
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void initView() {
        super.initView();
        title = findViewById(R.id.dzCommonTitle);
        selectMoneyView = findViewById(R.id.selectMoneyView);
    }

    @Override
    public void buttonRecharge(RechargeMoneyBean rechargeMoneyBean) {
        // A null selection is ignored rather than sent to the presenter.
        if (rechargeMoneyBean != null) {
            presenter.buttonRecharge(rechargeMoneyBean);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setRequestDataSuccess() {

    }

    @Override
    public void addFreeBookToShelf() {
    }


    @Override
    public void finishActivityNoAnim() {
        finshNoSystemAnim();
    }

    @Override
    public IssActivity getHostActivity() {
        // The presenter asks for its host activity here and receives this page itself.
        return this;
    }

    /**
     * Coupon tips are never shown on this page; both tip queries return false.
     */
    @Override
    public boolean showCouponTip() {
        return false;
    }

    @Override
    public boolean showMoneyCouponTip() {
        return false;
    }

    /**
     * Always answers that no custom amount exists, whatever requestMoney is.
     */
    @Override
    public RechargeMoneyBean checkCustomMoneyExit(int requestMoney) {
        return null;
    }

    @Override
    public void closedCurrentPage() {
        finish();
    }

    @Override
    public void vipRechargeSuccess(boolean isVip) {
        // Closes the page after a VIP recharge whether or not isVip is true.
        finish();
    }

    @Override
    public void referenceSelectVip(RechargeMoneyBean rechargeMoneyBean) {
    }

    @Override
    public void removeMoneyBean(RechargeMoneyBean rechargeMoneyBean) {

    }

    @Override
    public void intentToTwoLevelPage(RechargeListBean rechargeMoneyBean) {

    }

    @Override
    public void referenceSelectMoneyView(RechargeMoneyBean rechargeMoneyBean) {
    }

    @Override
    public void referenceSelectPaywayView(RechargeListBean listBean) {

    }

    public void setPayInfoViewData() {
    }

    @Override
    public void referenceCouponView(RechargeMoneyBean rechargeMoneyBean) {

    }

    @Override
    public void setInfoViewStatus(int infoViewStatus) {
    }

    public void showWlView(String data1, String data2, String data3, String data4, boolean isLottery) {
    }

    @Override
    public void setLotteryOrderInfo(HashMap<String, String> params) {
    }

    public void showTaskDialog(String msg, String autoInfo, String taskID, String type, String chapterId, String bookId) {
    }

    @Override
    public void setNetErrorShow() {

    }

    @Override
    public void setRechargeList(RechargeListBeanInfo rechargeListBeanInfo) {

    }

    @Override
    public void referencePay() {

    }

    @Override
    public void saveAutoOrderSetting() {

    }

    @Override
    public void setPackOrderInfoView(String title, String order, String price, String productName) {
    }

    @Override
    public void setLotteryTitle(String title) {
    }

    @Override
    public void setLotOrderViewInfos(String[] infos) {
    }

    @Override
    public void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean bean) {
    }

    @Override
    public void setPayInfoSaveMoney(RechargeMoneyBean selectData) {

    }

    @Override
    public void lotteryFailed() {
        // 抽奖失败 关闭界面
        finish();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    public void cancelCoupon() {

    }

    /**
     * No selection, pay way or coupon is tracked here, so these queries return null or empty
     * values and lottery type 0.
     */
    @Override
    public RechargeMoneyBean getSelectMoneyBean() {
        return null;
    }

    @Override
    public String getLogCouponStatus() {
        return "";
    }

    @Override
    public String getSelectedPayWayId() {
        return null;
    }

    @Override
    public int getRechargeLotteryType() {
        return 0;
    }

    @Override
    public String getSelectCouponId() {
        return "";
    }

    public void onMyBackPressed() {

    }
}
