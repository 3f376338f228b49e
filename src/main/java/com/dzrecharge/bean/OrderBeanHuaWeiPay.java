package com.dzrecharge.bean;

import org.json.JSONObject;

public class OrderBeanHuaWeiPay extends OrderBase {
    public String orderNum;
    public String applicationID;
    public String merchantId;
    public String sign;

    @Override
    public OrderBeanHuaWeiPay parseJSON(JSONObject json) {
        super.parseJSON(json);
        return this;
    }
}
