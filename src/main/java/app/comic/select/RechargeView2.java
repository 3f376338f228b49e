/*
 * Declares the recharge page contract through BaseUI. Callers push in the recharge list and
 * refresh the money, coupon, pay way and VIP selections. They read back the current choices as a
 * money bean, coupon id, pay way id and lottery type. The contract also covers lot and pack order
 * info, lottery results and several ways of closing the page.
 */
package app.comic.select;

import app.ui.BaseUI;

import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.iss.app.IssActivity;

import java.util.HashMap;

/**
 * 充值view层
 *
 */
public interface RechargeView2 extends BaseUI {

    void setRechargeList(RechargeListBeanInfo beanInfo);

    /**
     * The status is a plain int whose values the implementer defines.
     */
    void setInfoViewStatus(int status);

    RechargeMoneyBean getSelectMoneyBean();

    String getSelectCouponId();

    String getSelectedPayWayId();

    int getRechargeLotteryType();

    /**
     * The lot order view text arrives as a String array rather than as a bean.
     */
    void setLotOrderViewInfos(String[] viewInfos);

    /**
     * Lottery order details arrive as a String-to-String HashMap.
     */
    void setLotteryOrderInfo(HashMap<String, String> hashMap);

    void setPackOrderInfoView(String priceOld, String priceNow, String discount, String subMonth);

    void referenceSelectMoneyView(RechargeMoneyBean rechargeMoneyBean);

    void setPayInfoSaveMoney(RechargeMoneyBean rechargeMoneyBean);

    void referenceCouponView(RechargeMoneyBean rechargeMoneyBean);

    boolean showCouponTip();

    String getLogCouponStatus();

    boolean showMoneyCouponTip();

    void referenceSelectPaywayView(RechargeListBean rechargeListBean);

    void intentToTwoLevelPage(RechargeListBean rechargeListBean);

    void buttonRecharge(RechargeMoneyBean rechargeMoneyBean);

    void setRequestDataSuccess();

    void saveAutoOrderSetting();

    void addFreeBookToShelf();

    void closedCurrentPage();

    void finishActivity();

    void finishActivityNoAnim();

    void lotteryFailed();

    IssActivity getHostActivity();

    void referencePay();

    void removeMoneyBean(RechargeMoneyBean rechargeMoneyBean);

    void setNetErrorShow();

    void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean vipOpenListBean);

    void setLotteryTitle(String lottery_info);

    /**
     * customPriceFen is an int in fen, so a 10-yuan amount is passed as 1000.
     */
    RechargeMoneyBean checkCustomMoneyExit(int customPriceFen);

    void referenceSelectVip(RechargeMoneyBean rechargeMoneyBean);

    void vipRechargeSuccess(boolean isVip);
}
