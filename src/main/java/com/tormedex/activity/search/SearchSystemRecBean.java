package com.tormedex.activity.search;

import com.iss.bean.BaseBean;
import com.tormedex.bean.BookDetailInfoResBean;

import java.util.ArrayList;

/**
 * A block of books the server recommends on the search result page.
 */
public class SearchSystemRecBean extends BaseBean<SearchSystemRecBean> {
    public String itemTitle;
    /** 1: a hint row (itemTitle only); otherwise a book row, detailInfoResBean. */
    public int itemType;
    public BookDetailInfoResBean detailInfoResBean;
    public ArrayList<BookDetailInfoResBean> bookChangelist;

    public boolean contailRecBooks() {
        return bookChangelist != null && !bookChangelist.isEmpty();
    }
}
