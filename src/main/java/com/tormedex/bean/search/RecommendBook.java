package com.tormedex.bean.search;

import com.tormedex.bean.PublicBean;
import com.tormedex.bean.SimpleBookInfo;
import java.util.ArrayList;

public class RecommendBook extends PublicBean<RecommendBook> {
    public ArrayList<SimpleBookInfo> recommendBooks;

    public ArrayList<SimpleBookInfo> getRecommendBooks() {
        return recommendBooks;
    }
}
