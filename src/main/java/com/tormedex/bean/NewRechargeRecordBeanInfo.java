package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class NewRechargeRecordBeanInfo extends BaseBean<NewRechargeRecordBeanInfo> {
}
