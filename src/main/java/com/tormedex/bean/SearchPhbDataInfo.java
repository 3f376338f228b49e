package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class SearchPhbDataInfo extends BaseBean<SearchPhbDataInfo> {
    public String parentId;
    public String rankId;
}
