package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class RechargeOpenVipConfig extends BaseBean<RechargeOpenVipConfig> {
    public int show_open_vip;
}
