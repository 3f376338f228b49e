package com.tormedex.bean;

public class JlVideoBean extends PublicBean<JlVideoBean> {
    public int remainSum;
    public String priceUnit;
    public String tips;

    /** Whether the reward was received. */
    public boolean lqSuccess() {
        return isSuccess();
    }
}
