package com.tormedex.bean;

import com.iss.bean.BaseBean;
import com.tormedex.bean.classify.ClassifyBook;

import java.util.ArrayList;

public class MainTypeDetailBean extends PublicBean<MainTypeDetailBean> {
    /** 285: the filter rows (sort orders, statuses), one page of the category's books, and whether another follows. */
    public ArrayList<ItemBean> sortList;
    public ArrayList<ItemBean> tagList;
    public ArrayList<BookBean> bookList;
    public boolean hasMore;

    /** A book of the category's list, read with the keys of the category page's books. */
    public static class BookBean extends ClassifyBook {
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

    /** One choice of a filter row: the value sent back as sort or tag, and its label. */
    public static class ItemBean extends BaseBean<ItemBean> {
        public String id;
        public String title;
    }

    public static class TopInfo extends BaseBean<TopInfo> {
    }
}
