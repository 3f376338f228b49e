package com.tormedex.bean;

public class RewardInfo extends PublicBean<RewardInfo> {
    public String status;
    public String message;
    public boolean receive;
    public String bottomTip;
}
