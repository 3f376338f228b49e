package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class BookShelfActivityBean extends BaseBean<BookShelfActivityBean> {
    public ArrayList<BookDetailInfoResBean> bookActivities;
}
