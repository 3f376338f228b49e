package com.tormedex.bean.Store;

import com.iss.bean.BaseBean;

public class VipInfo extends BaseBean<VipInfo> {
    public String vipIcon;
    public int isSuperVip;
    public int isVip;
}
