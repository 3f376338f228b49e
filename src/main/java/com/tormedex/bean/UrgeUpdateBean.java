package com.tormedex.bean;

public class UrgeUpdateBean extends PublicBean<UrgeUpdateBean> {
    public int afterMoreCount;
    public boolean isUrgeSuccess;

    public boolean isUrgeSuccess() {
        return isUrgeSuccess;
    }
}
