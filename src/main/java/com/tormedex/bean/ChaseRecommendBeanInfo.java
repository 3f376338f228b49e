package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class ChaseRecommendBeanInfo extends PublicBean<ChaseRecommendBeanInfo> {
    public String bookId;
    public String bookName;
    public ArrayList<ChaseRecommendBeanInfo.ChaseRecommendBean> recommendBeans;
    public boolean isAfterMore;
    public int urgeCount;
    public boolean isEndBook;
    public boolean isExsitData;
    public boolean isSerialBook;

    public boolean isEndBook() {
        return isEndBook;
    }

    public boolean isExsitData() {
        return isExsitData;
    }

    public boolean isSerialBook() {
        return isSerialBook;
    }

    public static class ChaseRecommendBean extends BaseBean<ChaseRecommendBean> {
        public String name;
        public String moreType;
        public String url;
        public ArrayList<BookSimpleBean> simpleBeans;
        public String logName;
        public String moreName;
        public int bookSize;
        public boolean isBsJump;
        public boolean isSingleBook;

        public boolean isBsJump() {
            return isBsJump;
        }

        public boolean isSingleBook() {
            return isSingleBook;
        }
    }
}
