package com.dzrecharge.bean;

import com.iss.bean.BaseBean;

public class OrderBeanRDO extends BaseBean<OrderBeanRDO> {
    public String payUrl;
    public boolean needChangeNet;
    public String orderNum;
    public String resultInfo;
}
