package com.tormedex.bean.recharge;

import com.iss.bean.BaseBean;

public class CouponBean extends BaseBean<CouponBean> {
    public String id;
    public String price;
    public String title;
    public String des;
    public String limit;
    public String expireTime;
    public String status;
    public int type;
    public int limitPrice;
    public String couponDes;

    public String getCouponDes() {
        return couponDes;
    }
}
