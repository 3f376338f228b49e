package com.tormedex.functions.rights.model;

import com.iss.bean.BaseBean;

public class RightsItem extends BaseBean<RightsItem> {
    public String action_url;
    public String subtitle;
    public String title;
    public String url;
    public String rightsType;

    public String getAction_url() {
        return action_url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setRightsType(String rightsType) {
        this.rightsType = rightsType;
    }
}
