package com.tormedex.bean;

import com.iss.bean.BaseBean;
import com.tormedex.database.bean.BookInfo;
import java.util.ArrayList;

public class PreferenceSetRecommendInfo extends PublicBean<PreferenceSetRecommendInfo> {
    public ArrayList<BookInfo> bookList;

    public static class BookInfo extends BaseBean<BookInfo> {
        public boolean isSelect;
        public String time;
        public String chapterList;
    }
}
