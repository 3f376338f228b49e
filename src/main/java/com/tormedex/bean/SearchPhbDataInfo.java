package com.tormedex.bean;

public class SearchPhbDataInfo extends PublicBean<SearchPhbDataInfo> {
    public String parentId;
    public String rankId;
}
