package com.tormedex.functions.coupon.bean;

import com.iss.bean.BaseBean;

public class CouponItem extends BaseBean<CouponItem> {
    public String status;
    public String coupon_id;
    public String sclId;
    public String ccId;
    public String title;
    public String des;
    public String limit;
    public String expireTime;
    public String price;
    public float daySendNum;
    public float isSuedNum;
}
