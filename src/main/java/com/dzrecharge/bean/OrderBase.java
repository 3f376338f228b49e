package com.dzrecharge.bean;

import com.iss.bean.BaseBean;
import com.tormedex.bean.PublicResBean;

public class OrderBase extends BaseBean<OrderBase> {
    public boolean isCounponPay;
    public PublicResBean orderNotifyBeanInfo;
    public String orderNum;
    public boolean isCouponOffset;
    public boolean isOccupancy;
    public boolean isUsed;

    public int errorType;
    public String errorDesc;

    public OrderBase error(int type, Exception e) {
        errorType = type;
        errorDesc = String.valueOf(e);
        return this;
    }

    public boolean isCouponOffset() {
        return isCouponOffset;
    }

    public boolean isOccupancy() {
        return isOccupancy;
    }

    public boolean isUsed() {
        return isUsed;
    }
}
