package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class BookShelfBannerBean extends BaseBean<BookShelfBannerBean> {
    public String category;
    public String hotTag;
    public String recommendTag;
    public String desc;
    public String name;
    public String coverWap;
    public String ad_img1_url;
    public boolean isActivity;
    public boolean isBook;
    public boolean isH5;

    public boolean isActivity() {
        return isActivity;
    }

    public boolean isBook() {
        return isBook;
    }

    public boolean isH5() {
        return isH5;
    }
}
