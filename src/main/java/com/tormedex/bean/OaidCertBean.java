package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class OaidCertBean extends BaseBean<OaidCertBean> {
    public String secretKey;
}
