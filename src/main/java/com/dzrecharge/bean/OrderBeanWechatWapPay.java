package com.dzrecharge.bean;

import org.json.JSONObject;

public class OrderBeanWechatWapPay extends OrderBase {

    @Override
    public OrderBeanWechatWapPay parseJSON(JSONObject json) {
        super.parseJSON(json);
        return this;
    }
}
