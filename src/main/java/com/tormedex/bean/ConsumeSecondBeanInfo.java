package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class ConsumeSecondBeanInfo extends BaseBean<ConsumeSecondBeanInfo> {
    public ArrayList<ConsumeSecondBean> consumeSecondBeans;
    public boolean isExistData;

    public boolean isExistData() {
        return isExistData;
    }
}
