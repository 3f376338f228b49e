package com.tormedex.bean;

import java.util.ArrayList;

public class ConsumeBookSumBeanInfo extends PublicBean<ConsumeBookSumBeanInfo> {
    public ArrayList<ConsumeBookSumBean> consumeBookSumBeans;
    public boolean isExistData;

    public boolean isExistData() {
        return isExistData;
    }
}
