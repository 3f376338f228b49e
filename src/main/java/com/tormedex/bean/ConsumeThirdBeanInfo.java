package com.tormedex.bean;

import java.util.ArrayList;

public class ConsumeThirdBeanInfo extends PublicBean<ConsumeThirdBeanInfo> {
    public ArrayList<ConsumeThirdBean> consumeThirdBeans;
    public boolean isExistData;

    public boolean isExistData() {
        return isExistData;
    }
}
