package com.tormedex.bean.search;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.PublicBean;
import java.util.ArrayList;

public class SearchBooksBeanInfo extends PublicBean<SearchBooksBeanInfo> {
    public ArrayList<BookDetailInfoResBean> list;
    public int hasMore;
    public boolean isContailData;

    public boolean isContailData() {
        return isContailData;
    }
}
