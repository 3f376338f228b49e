package com.tormedex.bean;

import java.util.ArrayList;

public class ShelfRcbBooksInfo extends PublicBean<ShelfRcbBooksInfo> {
    public ArrayList<BookDetailInfoResBean> books;
    public boolean isContailBooks;

    public boolean isContailBooks() {
        return isContailBooks;
    }
}
