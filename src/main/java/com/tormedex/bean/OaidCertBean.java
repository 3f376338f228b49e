package com.tormedex.bean;

public class OaidCertBean extends PublicBean<OaidCertBean> {
    public String secretKey;
}
