package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class ShelfRcbBooksInfo extends BaseBean<ShelfRcbBooksInfo> {
    public ArrayList<BookDetailInfoResBean> books;
    public boolean isContailBooks;

    public boolean isContailBooks() {
        return isContailBooks;
    }
}
