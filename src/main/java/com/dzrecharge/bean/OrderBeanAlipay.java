package com.dzrecharge.bean;

import org.json.JSONObject;

public class OrderBeanAlipay extends OrderBase {
    public String orderInfo;
    public String orderNum;
    public boolean isNonSecretPaySuccess;
    public boolean isNonSecretPaying;

    @Override
    public OrderBeanAlipay parseJSON(JSONObject json) {
        super.parseJSON(json);
        return this;
    }

    public boolean isNonSecretPaySuccess() {
        return isNonSecretPaySuccess;
    }

    public boolean isNonSecretPaying() {
        return isNonSecretPaying;
    }
}
