package com.tormedex.bean;

public class NoPwdPayBean extends PublicBean<NoPwdPayBean> {
}
