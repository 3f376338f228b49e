package com.dzrecharge.bean;

import org.json.JSONObject;

public class OrderBeanAliWapPay extends OrderBase {

    @Override
    public OrderBeanAliWapPay parseJSON(JSONObject json) {
        super.parseJSON(json);
        return this;
    }
}
