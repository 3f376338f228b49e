package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class VipQyInfo extends BaseBean<VipQyInfo> {
    public String actionUrl;
    public String actionMsg;
    public String title;
    public String subTitle;
    public String url;
}
