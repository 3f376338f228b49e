package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class VouchersListBeanInfo extends BaseBean<VouchersListBeanInfo> {
    public ArrayList<VouchersListBean> vouchersListBeans;
    public boolean isExistData;

    public boolean isExistData() {
        return isExistData;
    }
}
