package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class PackBook extends BaseBean<PackBook> {
    public ArrayList<PackBook.PackBookInfo> books;

    public static class PackBookInfo extends BaseBean<PackBookInfo> {
        public BookDetailInfoResBean book;
    }
}
