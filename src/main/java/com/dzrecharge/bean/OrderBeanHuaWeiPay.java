package com.dzrecharge.bean;

import com.iss.bean.BaseBean;

public class OrderBeanHuaWeiPay extends BaseBean<OrderBeanHuaWeiPay> {
    public String orderNum;
    public String applicationID;
    public String merchantId;
    public String sign;
}
