package com.tormedex.activity.search;

import com.tormedex.bean.AutoSearchLenovoBeanInfo;

/**
 * The prompt keys shown under the search box for one typed keyword.
 */
public class SearchKeysBeanInfo {
    public AutoSearchLenovoBeanInfo mSearchKeys;
}
