package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class NewRechargeRecordBean extends BaseBean<NewRechargeRecordBean> {
    public String des;
    public String reTime;
    public String amount;
}
