package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class LogoutVerifyInfo extends BaseBean<LogoutVerifyInfo> {
    public String publicBean;
    public String status;
    public String msg;
}
