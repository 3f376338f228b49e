package com.dzrecharge.bean;

import com.iss.bean.BaseBean;

public class OrderBeanAlipay extends BaseBean<OrderBeanAlipay> {
    public String orderInfo;
    public String orderNum;
    public boolean isNonSecretPaySuccess;
    public boolean isNonSecretPaying;

    public boolean isNonSecretPaySuccess() {
        return isNonSecretPaySuccess;
    }

    public boolean isNonSecretPaying() {
        return isNonSecretPaying;
    }
}
