package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class SuperMoneyBean extends BaseBean<SuperMoneyBean> {
    public String pay_type;
    public String vip_price_id;
    public String vipPayNum;
    public String deadline;
    public String price;
    public String plan_id;
    public String id;
    public String price_cur;
    public boolean isSelected;
    public String type;
    public String icon;
    public boolean supportZdkf;
    public String vipType;
    public boolean isEnable;
    public String name;
    public String typeTips;
    public String discount;
    public double priceCurDouble;
    public String price_des;
    public boolean isKDPay;
    public boolean isSVipAutoPay;
    public int isSuperVip;
    public boolean isVipZdkf;
    public boolean vipZdkf;

    public String getDeadline() {
        return deadline;
    }

    public String getDiscount() {
        return discount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public double getPriceCurDouble() {
        return priceCurDouble;
    }

    public String getPrice_des() {
        return price_des;
    }

    public String getType() {
        return type;
    }

    public String getVip_price_id() {
        return vip_price_id;
    }

    public boolean isKDPay() {
        return isKDPay;
    }

    public boolean isSVipAutoPay() {
        return isSVipAutoPay;
    }

    public boolean isSuperVip() {
        return isSuperVip == 1;
    }

    public boolean isVipZdkf() {
        return isVipZdkf;
    }

    public void setVipZdkf(boolean vipZdkf) {
        this.vipZdkf = vipZdkf;
    }
}
