package com.tormedex.bean;

public class ChaseRecommendSingleBookInfo extends PublicBean<ChaseRecommendSingleBookInfo> {
    public BookSimpleBean recommendBeans;
}
