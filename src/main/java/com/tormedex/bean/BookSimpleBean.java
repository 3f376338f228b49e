package com.tormedex.bean;

import com.iss.bean.BaseBean;
import com.tormedex.bean.Store.SensorInfo;
import java.util.ArrayList;
import model.MainTypeBookInfo;

public class BookSimpleBean extends BaseBean<BookSimpleBean> implements MainTypeBookInfo {
    public String coverWap;
    public String bookName;
    public String author;
    public int hot;
    public String introduction;
    public ArrayList<String> tags;
    public String bookId;
    public String secondChapterId;
    public SensorInfo sensorInfo;
    public String parentRankId;
    public String rankId;
    public String clickNum;
    public String rankDesc;
    public String firstChapterContent;
    public String degree;
    public String categoryList;
    public boolean isFree;
    public boolean isFreeBookOrUser;
    public boolean isVipBook;
    public int beanType;

    public String getCategoryList() {
        return categoryList;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isFreeBookOrUser() {
        return isFreeBookOrUser;
    }

    public boolean isVipBook() {
        return isVipBook;
    }

    public int getBeanType() {
        return beanType;
    }
}
