package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class BookDetailListBeanInfo extends BaseBean<BookDetailListBeanInfo> {
    public String publicBean;
    public ArrayList<BookInfoResBeanInfo.BookInfoResBean> listBookDetailBean;
}
