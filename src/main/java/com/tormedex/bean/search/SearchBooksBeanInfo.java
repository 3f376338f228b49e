package com.tormedex.bean.search;

import com.iss.bean.BaseBean;
import com.tormedex.bean.BookDetailInfoResBean;
import java.util.ArrayList;

public class SearchBooksBeanInfo extends BaseBean<SearchBooksBeanInfo> {
    public ArrayList<BookDetailInfoResBean> list;
    public int hasMore;
    public boolean isContailData;

    public boolean isContailData() {
        return isContailData;
    }
}
