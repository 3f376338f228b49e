package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class VipOpenBeanInfo extends BaseBean<VipOpenBeanInfo> {
    public String result;
    public String vipExpiredTime;
    public String msg;
    public String url;
    public String orderId;
    public boolean isSdkQy;

    public boolean isSdkQy() {
        return isSdkQy;
    }
}
