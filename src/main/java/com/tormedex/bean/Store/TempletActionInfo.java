package com.tormedex.bean.Store;

import com.iss.bean.BaseBean;

public class TempletActionInfo extends BaseBean<TempletActionInfo> {
    public String data_id;
    public String url;
    public String p_type;
    public String storeRankMark;
    public String planId;
    public String vipMsg;
    public String title;
    public String type;
    public String commenActionType;

    public String getCommenActionType() {
        return commenActionType;
    }
}
