package com.tormedex.bean;

import java.util.ArrayList;

public class ConsumeSecondBeanInfo extends PublicBean<ConsumeSecondBeanInfo> {
    public ArrayList<ConsumeSecondBean> consumeSecondBeans;
    public boolean isExistData;

    public boolean isExistData() {
        return isExistData;
    }
}
