package com.tormedex.bean;

import java.util.ArrayList;

public class VouchersListBeanInfo extends PublicBean<VouchersListBeanInfo> {
    public ArrayList<VouchersListBean> vouchersListBeans;
    public boolean isExistData;

    public boolean isExistData() {
        return isExistData;
    }
}
