package com.tormedex.bean.search;

import com.iss.bean.BaseBean;
import com.tormedex.bean.Store.SensorInfo;

public class SearchKeyAndHot extends BaseBean<SearchKeyAndHot> {
    public String actionId;
    public String tagsMark;
    public String tagsMarkColor;
    public SensorInfo sensorLogInfo;
    public String tags;

    public String getTags() {
        return tags;
    }
}
