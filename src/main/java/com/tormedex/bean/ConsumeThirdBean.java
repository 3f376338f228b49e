package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ConsumeThirdBean extends BaseBean<ConsumeThirdBean> {
    public String consumeSum;
    public String name;
    public String time;
}
