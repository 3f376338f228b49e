package com.tormedex.bean;

public class LoginVerifyCodeBeanInfo extends PublicBean<LoginVerifyCodeBeanInfo> {
    public String result;
    public String message;
}
