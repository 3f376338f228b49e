package com.tormedex.bean;

public class NewRechargeRecordBeanInfo extends PublicBean<NewRechargeRecordBeanInfo> {
}
