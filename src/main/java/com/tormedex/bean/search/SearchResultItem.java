package com.tormedex.bean.search;

import com.iss.bean.BaseBean;
import com.tormedex.bean.SimpleBookInfo;
import java.util.ArrayList;

public class SearchResultItem extends BaseBean<SearchResultItem> {
    public com.tormedex.activity.search.SearchSystemRecBean recBean;
    public ArrayList<SimpleBookInfo> bookRecommends;
    public ArrayList<String> hotKeys;
    public SimpleBookInfo simpleBookInfo;
    public SowingBook sowingBook;
    public SpecialRecommend specialRecommend;
    public boolean isBook;
    public boolean isChangeRec;
    public boolean isHorizontalBookRecommend;
    public boolean isHotKey;
    public boolean isKocBook;

    public boolean isSowingBook() {
        return sowingBook != null;
    }

    public boolean isSpecialRecommend() {
        return specialRecommend != null;
    }

    public ArrayList<SimpleBookInfo> getBookRecommends() {
        return bookRecommends;
    }

    public ArrayList<String> getHotKeys() {
        return hotKeys;
    }

    public SimpleBookInfo getSimpleBookInfo() {
        return simpleBookInfo;
    }

    public SowingBook getSowingBook() {
        return sowingBook;
    }

    public SpecialRecommend getSpecialRecommend() {
        return specialRecommend;
    }

    public boolean isBook() {
        return isBook;
    }

    public boolean isChangeRec() {
        return isChangeRec;
    }

    public boolean isHorizontalBookRecommend() {
        return isHorizontalBookRecommend;
    }

    public boolean isHotKey() {
        return isHotKey;
    }

    public boolean isKocBook() {
        return isKocBook;
    }
}
