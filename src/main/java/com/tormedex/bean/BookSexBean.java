package com.tormedex.bean;

public class BookSexBean extends PublicBean<BookSexBean> {
    public int sex;
    public boolean isValid;

    public boolean isValid() {
        return isValid;
    }
}
