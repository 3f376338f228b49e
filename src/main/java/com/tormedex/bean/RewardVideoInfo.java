package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class RewardVideoInfo extends BaseBean<RewardVideoInfo> {
    public String status;
    public String msg;
}
