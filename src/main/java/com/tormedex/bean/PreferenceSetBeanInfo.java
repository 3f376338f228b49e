package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class PreferenceSetBeanInfo extends PublicBean<PreferenceSetBeanInfo> {
    public String maxNum;
    public String tips;
    public ArrayList<String> mFlagLists;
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

    public static class PreferenceSetItemBean extends BaseBean<PreferenceSetItemBean> {
        public String name;
    }
}
