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

    public MainTabBean() {
    }

    /** A built-in tab: its position, tag, log id, fragment class, icon and title. */
    public MainTabBean(int index, String tab, String logId, Class<?> glcass, int res, String title) {
        this.index = index;
        this.tab = tab;
        this.logId = logId;
        this.glcass = glcass;
        this.res = res;
        this.title = title;
        this.isShelf = "shelf".equals(tab);
        this.isStore = "store".equals(tab);
        this.isSort = "sort".equals(tab);
    }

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
