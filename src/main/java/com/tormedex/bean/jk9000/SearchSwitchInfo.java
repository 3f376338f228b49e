package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class SearchSwitchInfo extends BaseBean<SearchSwitchInfo> {
    public int hide_shelf_search;
    public int hide_store_search;
    public int hide_kind_search;
    public String hide_time;
}
