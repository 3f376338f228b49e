package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class BookstoreSearchBeanInfo extends BaseBean<BookstoreSearchBeanInfo> {
    public boolean isExistData;

    public boolean isExistData() {
        return isExistData;
    }
}
