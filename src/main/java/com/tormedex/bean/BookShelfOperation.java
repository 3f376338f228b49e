package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class BookShelfOperation extends BaseBean<BookShelfOperation> {
    public ArrayList<BookShelfBannerBean> bookShelfBannerBeans;
    public int index;
    public int sign_days;
    public String ad_img_url_small;
    public String name;
    public int type;
    public String author;
    public String desc;
    public String ad_img1_url;
    public String id;
    public String action;
    public String commenActionType;
    public boolean isBook;
    public boolean isSign;

    public String getCommenActionType() {
        return commenActionType;
    }

    public boolean isBook() {
        return isBook;
    }

    public boolean isSign() {
        return isSign;
    }
}
