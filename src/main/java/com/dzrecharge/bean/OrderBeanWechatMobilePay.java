package com.dzrecharge.bean;

import org.json.JSONObject;

public class OrderBeanWechatMobilePay extends OrderBase {
    public String orderNum;
    public String appid;
    public String noncestr;
    public String packageVaule;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;

    @Override
    public OrderBeanWechatMobilePay parseJSON(JSONObject json) {
        super.parseJSON(json);
        return this;
    }
}
