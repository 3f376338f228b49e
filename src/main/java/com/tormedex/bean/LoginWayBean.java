package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class LoginWayBean extends BaseBean<LoginWayBean> {
    public String key;
    public String appid;
}
