package com.tormedex.bean.search;

import com.iss.bean.BaseBean;

public class SpecialRecommendItem extends BaseBean<SpecialRecommendItem> {
    public String columnId;
    public String coverImg;
    public String recommendTips;
    public String title;
    public String type;
    public String url;

    public String getColumnId() {
        return columnId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getRecommendTips() {
        return recommendTips;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
