package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class TeeModeBean extends BaseBean<TeeModeBean> {
    public String msg;
}
