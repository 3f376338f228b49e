package com.dzorder.netbean;

import com.iss.bean.BaseBean;

public class ComicPayOrderBeanInfo extends BaseBean<ComicPayOrderBeanInfo> {
    public ComicOrderPageBean orderPage;
    public String payDexUrl;
    public String payDexTime;
    public int preloadNum;

    public static class ComicOrderPageBean extends BaseBean<ComicOrderPageBean> {
        public String rUnit;
        public int remain;
        public String vUnit;
        public int vouchers;
        public String discount;
        public String price;
        public String bookName;
        public String select_num;
        public String free_num;
        public String chapterName;
        public String noticeInfo;
        public String action;
        public String actionTips;
        public boolean isDirectPay;
        public boolean isSingleBook;

        public boolean isDirectPay() {
            return isDirectPay;
        }

        public boolean isSingleBook() {
            return isSingleBook;
        }
    }
}
