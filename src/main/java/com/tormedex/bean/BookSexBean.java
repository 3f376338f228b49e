package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class BookSexBean extends BaseBean<BookSexBean> {
    public int sex;
    public boolean isValid;

    public boolean isValid() {
        return isValid;
    }
}
