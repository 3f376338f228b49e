package com.dzrecharge.bean;

import com.iss.bean.BaseBean;

public class PublicResBean extends BaseBean<PublicResBean> {
    public int errorType;
    public String pubStatus;
    public boolean isCounponPay;
    public String repMsg;
    public String errorDesc;
    public String payWayType;
}
