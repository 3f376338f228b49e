package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class VouchersListBean extends BaseBean<VouchersListBean> {
    public String remain;
    public String amount;
    public String des;
    public String endTime;
    public int status;
}
