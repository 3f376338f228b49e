package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class RechargeCouponConfig extends BaseBean<RechargeCouponConfig> {
    public int show_coupon_tip;
}
