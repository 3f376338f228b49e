package com.tormedex.functions.rights.model;

import com.iss.bean.BaseBean;

public class RightsTabItem extends BaseBean<RightsTabItem> {
    public String tabName;
    public int tabPosition;
    public String type;

    public String getTabName() {
        return tabName;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public String getType() {
        return type;
    }
}
