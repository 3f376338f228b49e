package com.tormedex.bean.recharge;

import com.iss.bean.BaseBean;

public class RechargeBuyVipInfo extends BaseBean<RechargeBuyVipInfo> {
    public String content;
    public String price;
    public boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }
}
