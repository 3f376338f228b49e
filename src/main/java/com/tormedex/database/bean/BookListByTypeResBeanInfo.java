package com.tormedex.database.bean;

import com.iss.bean.BaseBean;
import com.tormedex.bean.PublicBean;
import java.util.ArrayList;

public class BookListByTypeResBeanInfo extends PublicBean<BookListByTypeResBeanInfo> {

    public static class BookListByTypeResBean extends BaseBean<BookListByTypeResBean> {
        public String author;
        public String bookName;
        public String coverWap;
        public String introduction;

        public String getAuthor() {
            return author;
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
    }
}
