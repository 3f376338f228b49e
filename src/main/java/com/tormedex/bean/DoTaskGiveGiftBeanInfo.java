package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class DoTaskGiveGiftBeanInfo extends BaseBean<DoTaskGiveGiftBeanInfo> {
    public int status;
    public String tips;
    public String publicBean;
}
