package com.tormedex.functions.rights.model;

import com.iss.bean.BaseBean;

public class VipData extends BaseBean<VipData> {
    public int is_vip_autopay;
    public String rightsBean;
    public String vipContent;

    public int getIs_vip_autopay() {
        return is_vip_autopay;
    }

    public String getRightsBean() {
        return rightsBean;
    }

    public String getVipContent() {
        return vipContent;
    }
}
