package com.tormedex.bean;

import com.iss.bean.BaseBean;
import com.tormedex.bean.PreferenceSetInfo.PreferenceSetItemBean;
import java.util.ArrayList;

public class PreferenceSetBeanInfo extends PublicBean<PreferenceSetBeanInfo> {
    public int maxNum;
    public String tips;
    public ArrayList<FlagList> mFlagLists;
    public String boyItemBeans;
    public String girlItemBeans;
    public PreferenceSetItemBean allItemDefault;
    public PreferenceSetItemBean itemSelectDefault;

    /** The text of the "all" choice for the item's side. */
    public String getAllItemDefault(PreferenceSetItemBean item) {
        return item != null && allItemDefault != null ? allItemDefault.name : "";
    }

    public String getBoyItemBeans() {
        return boyItemBeans;
    }

    public String getGirlItemBeans() {
        return girlItemBeans;
    }

    public void setAllItemDefault(PreferenceSetItemBean allItemDefault) {
        this.allItemDefault = allItemDefault;
    }

    public void setItemSelectDefault(PreferenceSetItemBean itemSelectDefault) {
        this.itemSelectDefault = itemSelectDefault;
    }

    /** One section of choices: its title and its items. */
    public static class FlagList extends BaseBean<FlagList> {
        public String name;
        public ArrayList<PreferenceSetItemBean> modules;
    }
}
