package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class AppStatusBean extends BaseBean<AppStatusBean> {
    public AppStatusBean instance;
    public String signRedDot;
}
