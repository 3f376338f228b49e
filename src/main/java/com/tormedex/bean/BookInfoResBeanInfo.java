package com.tormedex.bean;

import com.iss.bean.BaseBean;
import com.tormedex.bean.comic.ComicChapterBean;
import java.util.ArrayList;

public class BookInfoResBeanInfo extends PublicBean<BookInfoResBeanInfo> {
    public BookInfoResBean bookInfoBean;

    public BookInfoResBean getBookInfoBean() {
        return bookInfoBean;
    }

    public static class BlockBean extends BaseBean<BlockBean> {
        public String endId;
    }

    public static class BookInfoResBean extends BaseBean<BookInfoResBean> {
        public ArrayList<BookInfoResBeanInfo.ChapterInfo> bookChapterBeanList;
        public BookDetailInfoResBean bookDetailInfoResBean;
        public ArrayList<ComicChapterBean> comicChapters;
        public String shareUrl;

        public ArrayList<BookInfoResBeanInfo.ChapterInfo> getBookChapterBeanList() {
            return bookChapterBeanList;
        }

        public BookDetailInfoResBean getBookDetailInfoResBean() {
            return bookDetailInfoResBean;
        }

        public ArrayList<ComicChapterBean> getComicChapters() {
            return comicChapters;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }

    public static class ChapterInfo extends BaseBean<ChapterInfo> {
        public String chapterId;
        public String chapterName;
        public String isCharge;
        public String url;

        public String getChapterName() {
            return chapterName;
        }
    }

    public static class ChapterInfoResBeanInfo extends PublicBean<ChapterInfoResBeanInfo> {
        public ArrayList<BookInfoResBeanInfo.ChapterInfo> chapterInfoList;
        public boolean isAvailable;

        public ArrayList<BookInfoResBeanInfo.ChapterInfo> getChapterInfoList() {
            return chapterInfoList;
        }

        public boolean isAvailable() {
            return isAvailable;
        }
    }

    public static class OtherBook extends BaseBean<OtherBook> {
        public com.tormedex.bean.Store.SensorInfo sensor_info;
        public String author;
        public String coverWap;
        public String otherId;
        public String otherName;
        public boolean isFreeBookOrUser;
        public boolean isVipBook;

        public String getAuthor() {
            return author;
        }

        public String getCoverWap() {
            return coverWap;
        }

        public String getOtherId() {
            return otherId;
        }

        public String getOtherName() {
            return otherName;
        }

        public boolean isFreeBookOrUser() {
            return isFreeBookOrUser;
        }

        public boolean isVipBook() {
            return isVipBook;
        }
    }
}
