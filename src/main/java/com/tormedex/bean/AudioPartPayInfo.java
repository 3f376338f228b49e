package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class AudioPartPayInfo extends BaseBean<AudioPartPayInfo> {
    public int payStatus;
    public String payMsg;
    public String id;
    public int userStatus;
    public String title;
    public String price;
    public String userBalance;
    public String payTip;
}
