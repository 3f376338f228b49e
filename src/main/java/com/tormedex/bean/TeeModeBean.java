package com.tormedex.bean;

public class TeeModeBean extends PublicBean<TeeModeBean> {
    public String msg;

    public boolean success() {
        return isSuccess();
    }
}
