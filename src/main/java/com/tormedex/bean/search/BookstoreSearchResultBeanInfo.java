package com.tormedex.bean.search;

import com.iss.bean.BaseBean;
import com.tormedex.bean.PublicBean;
import java.util.ArrayList;

public class BookstoreSearchResultBeanInfo extends PublicBean<BookstoreSearchResultBeanInfo> {
    public String referType;
    public ArrayList<SearchResultItem> searchResultItems;
    public String searchResultType;
    public boolean isAccessSuccess;

    public String getReferType() {
        return referType;
    }

    public ArrayList<SearchResultItem> getSearchResultItems() {
        return searchResultItems;
    }

    public String getSearchResultType() {
        return searchResultType;
    }

    public boolean isAccessSuccess() {
        return isAccessSuccess;
    }

    public static class Collection extends BaseBean<Collection> {
    }
}
