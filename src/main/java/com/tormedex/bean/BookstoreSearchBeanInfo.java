package com.tormedex.bean;

import com.tormedex.activity.search.SearchHotBlockBean;
import com.tormedex.bean.search.SearchKeyAndHot;

import java.util.ArrayList;

/** The search page's answer (246): its blocks of hot words and the words the search box offers as its hint. */
public class BookstoreSearchBeanInfo extends PublicBean<BookstoreSearchBeanInfo> {
    public ArrayList<SearchHotBlockBean> searchHotBlocks;
    public ArrayList<SearchKeyAndHot> searchEditKeys;

    public boolean isExistData() {
        return (searchHotBlocks != null && !searchHotBlocks.isEmpty()) || (searchEditKeys != null && !searchEditKeys.isEmpty());
    }
}
