package com.dzrecharge.bean;

import com.iss.bean.BaseBean;

public class OrderBeanWechatWapPay extends BaseBean<OrderBeanWechatWapPay> {
}
