package com.tormedex.bean.search;

import com.tormedex.bean.PublicBean;

public class BookstoreSearchResultBeanInfo extends PublicBean<BookstoreSearchResultBeanInfo> {
    public String referType;
    public String searchResultItems;
    public String searchResultType;
    public boolean isAccessSuccess;

    public String getReferType() {
        return referType;
    }

    public String getSearchResultItems() {
        return searchResultItems;
    }

    public String getSearchResultType() {
        return searchResultType;
    }

    public boolean isAccessSuccess() {
        return isAccessSuccess;
    }
}
