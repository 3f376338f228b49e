package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ChaseRecommendSingleBookInfo extends BaseBean<ChaseRecommendSingleBookInfo> {
    public BookSimpleBean recommendBeans;
}
