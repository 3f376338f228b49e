package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class LoginVerifyCodeBeanInfo extends BaseBean<LoginVerifyCodeBeanInfo> {
    public String publicBean;
    public String result;
    public String message;
}
