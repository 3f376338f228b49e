package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class CloudShelfReadingRecordBookInfoBean extends BaseBean<CloudShelfReadingRecordBookInfoBean> {
    public String coverWap;
    public String bookName;
    public String author;
    public String bookId;
    public String indroduce;
    public boolean isComic;
    public boolean isFreeBookOrUser;
    public boolean isMarketingBook;
    public boolean isSingBook;
    public boolean isVipBook;

    public boolean isComic() {
        return isComic;
    }

    public boolean isFreeBookOrUser() {
        return isFreeBookOrUser;
    }

    public boolean isMarketingBook() {
        return isMarketingBook;
    }

    public boolean isSingBook() {
        return isSingBook;
    }

    public boolean isVipBook() {
        return isVipBook;
    }
}
