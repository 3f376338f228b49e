package com.tormedex.bean;

public class LastUnPayInfo extends PublicBean<LastUnPayInfo> {
    /** The unpaid order's number; empty when the user has none. */
    public String orderNum;
}
