package com.dzrecharge.bean;

import org.json.JSONObject;

public class OrderBeanRDO extends OrderBase {
    public String payUrl;
    public boolean needChangeNet;
    public String orderNum;
    public String resultInfo;

    @Override
    public OrderBeanRDO parseJSON(JSONObject json) {
        super.parseJSON(json);
        return this;
    }
}
