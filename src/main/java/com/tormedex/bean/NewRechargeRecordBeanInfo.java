package com.tormedex.bean;

import java.util.ArrayList;

public class NewRechargeRecordBeanInfo extends PublicBean<NewRechargeRecordBeanInfo> {
    public ArrayList<NewRechargeRecordBean> rechargeRecordBeans;
    public boolean isExistData;
}
