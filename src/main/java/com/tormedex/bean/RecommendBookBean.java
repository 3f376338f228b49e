package com.tormedex.bean;

public class RecommendBookBean extends PublicBean<RecommendBookBean> {
    public BookSimpleBean zZRecBean;

    public BookSimpleBean getZZRecBean() {
        return zZRecBean;
    }
}
