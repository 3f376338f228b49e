package com.tormedex.bean.recharge;

import com.iss.bean.BaseBean;

public class RechargeWealsInfo extends BaseBean<RechargeWealsInfo> {
    public String weals;
    public int defaultSelected;

    public boolean isDefaultSelected() {
        return defaultSelected == 1;
    }
}
