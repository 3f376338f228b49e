package com.tormedex.bean.recharge;

import com.iss.bean.BaseBean;

public class RechargeWealInfo extends BaseBean<RechargeWealInfo> {
    public String titleDetail;
    public String sourcePrice;
    public String currentPrice;
    public String wealMark;
    public String titleSimple;
}
