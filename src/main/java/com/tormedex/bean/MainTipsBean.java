package com.tormedex.bean;

import com.iss.bean.BaseBean;
import com.tormedex.database.bean.BookInfo;
import java.util.ArrayList;

public class MainTipsBean extends BaseBean<MainTipsBean> {
    public ArrayList<MainTipsBean.CellBean> cellList;
    public int maxNotReadTime;

    public static class BookInfo extends BaseBean<BookInfo> {
        public String bookId;
        public String bookName;
        public String introduction;
        public String author;
        public String category;
        public String coverWap;
        public boolean isTypeBookDetail;
        public boolean isTypeReader;

        public String getCoverWap() {
            return coverWap;
        }

        public boolean isTypeBookDetail() {
            return isTypeBookDetail;
        }

        public boolean isTypeReader() {
            return isTypeReader;
        }
    }

    public static class CellBean extends BaseBean<CellBean> {
        public ArrayList<BookInfo> bookList;
        public String id;
        public CellRechargeBean cellRechargeBean;
        public long notReadTime;
        public boolean isShowed;
        public boolean isAvailable;

        public boolean isAvailable() {
            return isAvailable;
        }
    }
}
