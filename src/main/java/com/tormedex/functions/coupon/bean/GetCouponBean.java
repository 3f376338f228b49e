package com.tormedex.functions.coupon.bean;

import com.tormedex.bean.PublicBean;

public class GetCouponBean extends PublicBean<GetCouponBean> {
    public String status;
    public String msg;
}
