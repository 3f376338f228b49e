package com.tormedex.activity.search;

import com.iss.bean.BaseBean;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.search.SearchKeyAndHot;

import java.util.ArrayList;
import java.util.List;

/**
 * One block of the search page: a column title with hot tags and/or recommended books.
 */
public class SearchHotBlockBean extends BaseBean<SearchHotBlockBean> {
    public String columnName;
    public ArrayList<SearchKeyAndHot> hotTagsList;
    public ArrayList<BookDetailInfoResBean> recBooks;

    public String getColumnName() {
        return columnName;
    }

    public List<SearchKeyAndHot> getHotTagsList() {
        return hotTagsList;
    }

    public boolean contailRecBooks() {
        return recBooks != null && !recBooks.isEmpty();
    }
}
