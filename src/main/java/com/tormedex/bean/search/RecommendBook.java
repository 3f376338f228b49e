package com.tormedex.bean.search;

import com.iss.bean.BaseBean;
import com.tormedex.bean.SimpleBookInfo;
import java.util.ArrayList;

public class RecommendBook extends BaseBean<RecommendBook> {
    public ArrayList<SimpleBookInfo> recommendBooks;

    public ArrayList<SimpleBookInfo> getRecommendBooks() {
        return recommendBooks;
    }
}
