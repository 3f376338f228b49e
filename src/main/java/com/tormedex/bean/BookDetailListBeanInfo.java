package com.tormedex.bean;

import java.util.ArrayList;

public class BookDetailListBeanInfo extends PublicBean<BookDetailListBeanInfo> {
    public ArrayList<BookInfoResBeanInfo.BookInfoResBean> listBookDetailBean;
}
