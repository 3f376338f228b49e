package com.tormedex.bean.search;

import com.iss.bean.BaseBean;
import com.tormedex.bean.SimpleBookInfo;

public class SowingBookInfo extends BaseBean<SowingBookInfo> {
    public String recommendTip;
    public SimpleBookInfo simpleBookInfo;

    public String getRecommendTip() {
        return recommendTip;
    }

    public SimpleBookInfo getSimpleBookInfo() {
        return simpleBookInfo;
    }
}
