package com.dzrecharge.bean;

import com.tormedex.bean.PublicBean;

public class PublicResBean extends PublicBean<PublicResBean> {
    public int errorType;
    public String pubStatus;
    public boolean isCounponPay;
    public String repMsg;
    public String errorDesc;
    public String payWayType;
}
