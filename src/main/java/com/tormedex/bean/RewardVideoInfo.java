package com.tormedex.bean;

public class RewardVideoInfo extends PublicBean<RewardVideoInfo> {
    public String status;
    public String msg;
}
