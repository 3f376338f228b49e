package com.tormedex.bean;

public class DoTaskGiveGiftBeanInfo extends PublicBean<DoTaskGiveGiftBeanInfo> {
    public int status;
    public String tips;
}
