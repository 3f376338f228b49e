package com.tormedex.bean.search;

import com.iss.bean.BaseBean;

public class SearchLog extends BaseBean<SearchLog> {
    public String id;
    public String type;
    public int index;
    public String name;
}
