package com.tormedex.bean;

import com.tormedex.bean.Store.SensorInfo;
import java.util.ArrayList;

public class SimpleBookInfo extends PublicBean<SimpleBookInfo> {
    public int marketStatus;
    public String bookAlia;
    public String clickNum;
    public String roleName;
    public String kocChannel;
    public int index;
    public SensorInfo sensor_info;
    public String author;
    public String bookId;
    public String bookName;
    public String coverWap;
    public String introduction;
    public boolean isFreeBookOrUser;
    public boolean isSingBook;

    public String getAuthor() {
        return author;
    }

    public String getBookAlia() {
        return bookAlia;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCoverWap() {
        return coverWap;
    }

    public String getIntroduction() {
        return introduction;
    }

    public boolean isFreeBookOrUser() {
        return isFreeBookOrUser;
    }

    public boolean isSingBook() {
        return isSingBook;
    }
}
