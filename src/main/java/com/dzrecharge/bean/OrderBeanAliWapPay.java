package com.dzrecharge.bean;

import com.iss.bean.BaseBean;

public class OrderBeanAliWapPay extends BaseBean<OrderBeanAliWapPay> {
}
