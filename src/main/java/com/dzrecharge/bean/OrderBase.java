package com.dzrecharge.bean;

import org.json.JSONObject;

public class OrderBase extends PublicResBean {
    public PublicResBean orderNotifyBeanInfo;
    public String orderNum;
    public boolean isCouponOffset;
    public boolean isOccupancy;
    public boolean isUsed;

    @Override
    public OrderBase parseJSON(JSONObject json) {
        super.parseJSON(json);
        return this;
    }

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
