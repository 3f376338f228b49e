package com.tormedex.bean;

import com.iss.bean.BaseBean;
import com.tormedex.database.bean.BookInfo;
import java.util.ArrayList;

public class ShelfRecBookBean extends BaseBean<ShelfRecBookBean> {
    public int recommendStyleType;
    public ArrayList<BookInfo> bookList;
    public int defaultSelectedType;
    public String recommendTitle;
}
