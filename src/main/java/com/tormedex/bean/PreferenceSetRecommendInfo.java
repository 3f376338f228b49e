package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class PreferenceSetRecommendInfo extends PublicBean<PreferenceSetRecommendInfo> {
    public ArrayList<PreferenceSetRecommendInfo.BookInfo> bookList;

    /** A recommended book: its details, its first chapters and whether it is chosen. */
    public static class BookInfo extends BookDetailInfoResBean {
        public boolean isSelect;
        public String time;
        public ArrayList<BookInfoResBeanInfo.ChapterInfo> chapterList;
    }
}
