package com.dzrecharge.bean;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

public class PublicResBean extends PublicBean<PublicResBean> {
    public int errorType;
    public String pubStatus;
    public boolean isCounponPay;
    public String repMsg;
    public String errorDesc;
    public String payWayType;

    @Override
    public PublicResBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        pubStatus = getStatus();
        repMsg = getMsg();
        return this;
    }

    public PublicResBean error(int type, String desc) {
        errorType = type;
        errorDesc = desc;
        return this;
    }

    public PublicResBean error(int type, String desc, String repMsg) {
        this.repMsg = repMsg;
        return error(type, desc);
    }

    public PublicResBean error(int type, Exception e) {
        return error(type, String.valueOf(e));
    }
}
