package com.dzrecharge.bean;

import com.iss.bean.BaseBean;

public class OrderBeanWechatMobilePay extends BaseBean<OrderBeanWechatMobilePay> {
    public String orderNum;
    public String appid;
    public String noncestr;
    public String packageVaule;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;
}
