package com.tormedex.bean.Store;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class TempletInfo extends BaseBean<TempletInfo> {
    public TempletActionInfo action;
    public String title;
    public ArrayList<SubTempletInfo> items;
    public String template;
    public String id;
    public String tab_id;
    public int viewType;
    public String type;
    public long counter;
    public boolean isContainItems;

    public boolean isContainItems() {
        return isContainItems;
    }
}
