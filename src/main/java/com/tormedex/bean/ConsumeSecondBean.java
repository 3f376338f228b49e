package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ConsumeSecondBean extends BaseBean<ConsumeSecondBean> {
    public String consumeSum;
    public String consumeId;
    public String name;
    public String time;
    public String bookId;
}
