package com.tormedex.bean;

public class LogoutVerifyInfo extends PublicBean<LogoutVerifyInfo> {
    public String status;
    public String msg;
}
