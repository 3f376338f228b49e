package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class MainTabBean extends BaseBean<MainTabBean> {
    public String tab;
    public String channel_id;
    public Class<?> glcass;
    public int index;
    public String logId;
    public String title;
    public String channel_type;
    public String action_url;
    public int res;
    public boolean isShelf;
    public boolean isSing;
    public boolean isSort;
    public boolean isStore;
    public int isVip;

    public boolean isShelf() {
        return isShelf;
    }

    public boolean isSing() {
        return isSing;
    }

    public boolean isSort() {
        return isSort;
    }

    public boolean isStore() {
        return isStore;
    }

    public boolean isVip() {
        return isVip == 1;
    }
}
