package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class JlVideoBean extends BaseBean<JlVideoBean> {
    public int remainSum;
    public String priceUnit;
    public String tips;
}
