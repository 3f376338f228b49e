package com.tormedex.bean;

public class CommonResultInfo extends PublicBean<CommonResultInfo> {
    public String msg;
}
