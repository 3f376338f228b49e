package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class RewardInfo extends BaseBean<RewardInfo> {
    public String status;
    public String message;
    public boolean receive;
    public String bottomTip;
}
