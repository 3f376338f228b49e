package com.tormedex.bean;

import com.iss.bean.BaseBean;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.BookInfo;
import java.util.ArrayList;

public class QuitReCommandBean extends PublicBean<QuitReCommandBean> {
    public String operateTitle;
    public String operateImg;
    public String operateUrl;
    public String id;
    public String typeLogString;

    public String getTypeLogString() {
        return typeLogString;
    }

    public static class BookInfo extends BaseBean<BookInfo> {
        public String bookId;
        public String bookName;
        public String author;
        public String introduction;
        public String firstChapterContent;
        public ArrayList<String> tags;
        public String added_shelf;
        public String coverWap;
        public SensorInfo sensorInfoBean;
    }
}
