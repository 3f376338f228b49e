package com.tormedex.bean.recharge;

import com.iss.bean.BaseBean;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.RechargeAwardInfo;

import java.util.List;
import java.util.Map;

public class RechargeMoneyBean extends BaseBean<RechargeMoneyBean> {
    public boolean isSelected;
    public String outRechargeType;
    public int recharge_type;
    public String plan_id;
    public String extend;
    public String wealids;
    public RechargeAwardInfo rechargeAwardInfo;
    public int payMoney;
    public String id;
    public String type;
    public int show_type_tip;
    public String pay_mxtitletips;
    public String pay_mxpricetips;
    public int backgroudRes;
    public int matchCouponMaxPrice;
    public CellRechargeBean cellRechargeBean;
    public boolean isAllCouponsHasMatched;
    public int allCouponSize;
    /** The user's coupons this amount can take ("use") and those it cannot ("nouse"). */
    public Map<String, List<CouponBean>> couponMap;
    public String allCouponMaxPrice;
    public int jgVipPrice;
    public int customMoney;
    public RechargeMoneyBean customOriginBean;
    public String deadline;
    public String discount;
    public long limit_time;
    public String name;
    public boolean nonSecretPay;
    public double recharge_num;
    public String subTitle;
    public String svipDetail;
    public String tipsBL;
    public String tipsBR;
    public String tipsBR2;
    public String tipsTR;
    public String title;
    public int view_type;
    public String vipPriceId;
    public boolean isCustomMoneyType;
    public boolean isOriginCustomMoneyType;
    public int isSuperVip;

    /** The most that may be paid without a password. */
    public int nonSecretPayLimit;

    /** The amount's values, keeping this tile's custom origin. */
    public RechargeMoneyBean copy(RechargeMoneyBean from) {
        RechargeMoneyBean bean = new RechargeMoneyBean().parseJSON(from == null ? null : from.toJSON());
        bean.customOriginBean = customOriginBean;
        return bean;
    }

    public boolean isNonSecretPayEnough(int money) {
        return money <= nonSecretPayLimit;
    }

    public int getCustomMoney() {
        return customMoney;
    }

    public RechargeMoneyBean getCustomOriginBean() {
        return customOriginBean;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getDiscount() {
        return discount;
    }

    public String getId() {
        return id;
    }

    public long getLimit_time() {
        return limit_time;
    }

    public String getName() {
        return name;
    }

    public boolean getNonSecretPay() {
        return nonSecretPay;
    }

    public double getRecharge_num() {
        return recharge_num;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSvipDetail() {
        return svipDetail;
    }

    public String getTipsBL() {
        return tipsBL;
    }

    public String getTipsBR() {
        return tipsBR;
    }

    public String getTipsBR2() {
        return tipsBR2;
    }

    public String getTipsTR() {
        return tipsTR;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getView_type() {
        return view_type;
    }

    public String getVipPriceId() {
        return vipPriceId;
    }

    public boolean isCustomMoneyType() {
        return isCustomMoneyType;
    }

    public boolean isOriginCustomMoneyType() {
        return isOriginCustomMoneyType;
    }

    public boolean isSuperVip() {
        return isSuperVip == 1;
    }

    public void setCustomMoney(int customMoney) {
        this.customMoney = customMoney;
    }

    public boolean isNonSecretPay() {
        return nonSecretPay;
    }

    public void setNonSecretPay(boolean nonSecretPay) {
        this.nonSecretPay = nonSecretPay;
    }
}
