package com.dzrecharge.bean;

import com.iss.bean.BaseBean;

public class OrderBeanMMWapbPay extends BaseBean<OrderBeanMMWapbPay> {
    public String url;
}
