package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;
import model.MainTypeBookInfo;

public class RankTopResBeanInfo extends PublicBean<RankTopResBeanInfo> {
    public ArrayList<RankTopResBeanInfo.RandTopBean> rankTopResBean;
    public String utime;
    public ArrayList<BookSimpleBean> rankBooks;
    public ArrayList<MainTypeBookInfo> rankBooksWhitBeanType;
    public boolean isContainsTops;
    public boolean isMoreData;

    /** The rank's books as entries of the category page's list (bean type 5). */
    public ArrayList<MainTypeBookInfo> getRankBooksWhitBeanType() {
        if (rankBooksWhitBeanType == null && rankBooks != null) {
            rankBooksWhitBeanType = new ArrayList<>();
            for (BookSimpleBean book : rankBooks) {
                book.beanType = 5;
                rankBooksWhitBeanType.add(book);
            }
        }
        return rankBooksWhitBeanType;
    }

    public boolean isContainsTops() {
        return isContainsTops;
    }

    public boolean isMoreData() {
        return isMoreData;
    }

    public static class RandSecondBean extends BaseBean<RandSecondBean> {
        public String id;
        public String name;
        public BookImageUrl bookImageUrl;
        public String desc;
    }

    /** The covers of a rank list's first three books. */
    public static class BookImageUrl extends BaseBean<BookImageUrl> {
        public String left;
        public String center;
        public String right;
    }

    public static class RandTopBean extends BaseBean<RandTopBean> {
        public ArrayList<RankTopResBeanInfo.RandSecondBean> rankSecondResBeans;
        public String id;
        public String name;
    }
}
