package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class CommonResultInfo extends BaseBean<CommonResultInfo> {
    public String msg;
}
