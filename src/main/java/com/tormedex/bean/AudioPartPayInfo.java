package com.tormedex.bean;

public class AudioPartPayInfo extends PublicBean<AudioPartPayInfo> {
    public int payStatus;
    public String payMsg;
    public String id;
    public int userStatus;
    public String title;
    public String price;
    public String userBalance;
    public String payTip;
}
