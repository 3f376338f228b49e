package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class BookReadProgressBeanInfo extends PublicBean<BookReadProgressBeanInfo> {

    public static class BookReadProgressTipsBean extends BaseBean<BookReadProgressTipsBean> {
        public String tip;
        public String color;
    }
}
