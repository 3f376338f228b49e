package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class RechargeAwardInfo extends BaseBean<RechargeAwardInfo> {
    public int id;
    public String rechargeAwardList;
    public String style;
    public String subTitle;
    public String giveDesc;
}
