package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class UrgeUpdateBean extends BaseBean<UrgeUpdateBean> {
    public int afterMoreCount;
    public boolean isUrgeSuccess;

    public boolean isUrgeSuccess() {
        return isUrgeSuccess;
    }
}
