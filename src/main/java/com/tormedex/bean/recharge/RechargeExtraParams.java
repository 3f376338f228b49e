package com.tormedex.bean.recharge;

import com.iss.bean.BaseBean;

public class RechargeExtraParams extends BaseBean<RechargeExtraParams> {
    public String couponId;
    public String actId;
    public String ccId;
    public String setId;
    public String groupId;
    public String pushId;

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
