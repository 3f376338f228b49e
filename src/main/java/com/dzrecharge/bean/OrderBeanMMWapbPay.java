package com.dzrecharge.bean;

import org.json.JSONObject;

public class OrderBeanMMWapbPay extends OrderBase {
    public String url;

    @Override
    public OrderBeanMMWapbPay parseJSON(JSONObject json) {
        super.parseJSON(json);
        return this;
    }
}
