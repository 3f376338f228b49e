package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class MainTypeDetailBean extends PublicBean<MainTypeDetailBean> {

    public static class BookBean extends BaseBean<BookBean> {
    }

    public static class BookItem extends BaseBean<BookItem> {
        public int marketStatus;
        public String coverUrl;
        public String bookName;
        public String author;
        public String introduction;
        public ArrayList<String> bookMarks;
        public boolean isFreeBookOrUser;
        public boolean isLimitFree;
        public boolean isSingBook;

        public boolean isFreeBookOrUser() {
            return isFreeBookOrUser;
        }

        public boolean isLimitFree() {
            return isLimitFree;
        }

        public boolean isSingBook() {
            return isSingBook;
        }
    }

    public static class ItemBean extends BaseBean<ItemBean> {
    }

    public static class TopInfo extends BaseBean<TopInfo> {
    }
}
