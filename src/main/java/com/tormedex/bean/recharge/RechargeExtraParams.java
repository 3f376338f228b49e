package com.tormedex.bean.recharge;

import com.iss.bean.BaseBean;

public class RechargeExtraParams extends BaseBean<RechargeExtraParams> {
    public String couponId;
    public String actId;
    public String ccId;
    public String setId;
    public String groupId;
    public String pushId;

    public RechargeExtraParams() {
    }

    public RechargeExtraParams(String couponId, String actId, String setId, String groupId, String ccId) {
        this.couponId = couponId;
        this.actId = actId;
        this.setId = setId;
        this.groupId = groupId;
        this.ccId = ccId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
