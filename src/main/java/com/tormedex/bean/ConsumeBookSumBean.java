package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ConsumeBookSumBean extends BaseBean<ConsumeBookSumBean> {
    public String nextId;
    public String coverWap;
    public String bookName;
    public String consumeSum;
    public String lastConsumeTime;
}
