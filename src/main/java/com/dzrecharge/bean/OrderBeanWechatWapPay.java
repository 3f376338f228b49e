package com.dzrecharge.bean;

import org.json.JSONObject;

public class OrderBeanWechatWapPay extends OrderBase {
    public String url;

    @Override
    public OrderBeanWechatWapPay parseJSON(JSONObject json) {
        super.parseJSON(json);
        return this;
    }
}
