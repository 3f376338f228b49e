package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class RecommendBookBean extends BaseBean<RecommendBookBean> {
    public BookSimpleBean zZRecBean;

    public BookSimpleBean getZZRecBean() {
        return zZRecBean;
    }
}
