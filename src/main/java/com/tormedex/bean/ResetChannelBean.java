package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ResetChannelBean extends PublicBean<ResetChannelBean> {
    public String ocpcChannelCode;
    public ResetChannelBean.Book book;

    public static class Book extends BaseBean<Book> {
        public String bookId;
        public String chapterId;
        public String bookName;
        public String coverWap;
        public String clickNum;
        public String desc;
        public boolean isGirl;

        public String getClickNum() {
            return clickNum;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isGirl() {
            return isGirl;
        }
    }
}
