package com.tormedex.bean;

import com.tormedex.bean.Store.SensorInfo;
import java.util.ArrayList;

public class BookDetailInfoResBean extends PublicBean<BookDetailInfoResBean> {
    public String bookId;
    public String videoUrl;
    public int coverType;
    public String bookName;
    public String coverWap;
    public String introduction;
    public String coverVideoUrl;
    public SensorInfo sensorInfoBean;
    public String clickNum;
    public int marketStatus;
    public String logId;
    public String expId;
    public String strategyId;
    public int isVip;
    public int isVipBook;
    public int isSuperVip;
    public String vipTips;
    public int vipClickable;
    public int resFormat;
    public String author;
    public String cartoonAuthorName;
    public int isPraise;
    public String score;
    public String bookCommentNum;
    public String recommendDes;
    public String new_chapter_time;
    public int order;
    public boolean isRcbAddShelf;
    public ArrayList<String> tag_list;
    public String fraction;
    public String launcherCover;
    public String marketId;
    public String payTips;
    public String praiseNum;
    public String statusShow;
    public ArrayList<String> tagList;
    public String totalChapterNum;
    public String totalWordSize;
    public String unit;
    public boolean isChapterUpdateEnd;
    public boolean isComic;
    public boolean isFree;
    public boolean isFreeBookOrUser;
    public boolean isLosingUser;
    public boolean isSingBook;
    public BookDetailInfoResBean bookDetailInfoResBean;

    public String getAuthor() {
        return author;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getCoverWap() {
        return coverWap;
    }

    public String getFraction() {
        return fraction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLauncherCover() {
        return launcherCover;
    }

    public String getMarketId() {
        return marketId;
    }

    public int getMarketStatus() {
        return marketStatus;
    }

    public String getPayTips() {
        return payTips;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getStatusShow() {
        return statusShow;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    public String getTotalChapterNum() {
        return totalChapterNum;
    }

    public String getTotalWordSize() {
        return totalWordSize;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isChapterUpdateEnd() {
        return isChapterUpdateEnd;
    }

    public boolean isComic() {
        return isComic;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isFreeBookOrUser() {
        return isFreeBookOrUser;
    }

    public boolean isLosingUser() {
        return isLosingUser;
    }

    public boolean isSingBook() {
        return isSingBook;
    }

    public boolean isVip() {
        return isVip == 1;
    }
}
