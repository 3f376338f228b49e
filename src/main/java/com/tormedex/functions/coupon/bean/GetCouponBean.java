package com.tormedex.functions.coupon.bean;

import com.iss.bean.BaseBean;

public class GetCouponBean extends BaseBean<GetCouponBean> {
    public String status;
    public String msg;
}
