package com.tormedex.bean;

public class BookstoreSearchBeanInfo extends PublicBean<BookstoreSearchBeanInfo> {
    public boolean isExistData;

    public boolean isExistData() {
        return isExistData;
    }
}
