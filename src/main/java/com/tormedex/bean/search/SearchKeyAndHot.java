package com.tormedex.bean.search;

import com.iss.bean.BaseBean;
import com.tormedex.bean.Store.SensorInfo;

public class SearchKeyAndHot extends BaseBean<SearchKeyAndHot> {
    public String actionId;
    public String tagsMark;
    public String tagsMarkColor;
    public SensorInfo sensorLogInfo;
    public String tags;

    /** type "1" opens the book's page, "2" a web page. */
    public String type;

    public boolean skipToBookDetail() {
        return "1".equals(type);
    }

    public boolean skipToWebPage() {
        return "2".equals(type);
    }

    public String getTags() {
        return tags;
    }
}
