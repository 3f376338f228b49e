package com.tormedex.bean;

public class VipOpenBeanInfo extends PublicBean<VipOpenBeanInfo> {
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
