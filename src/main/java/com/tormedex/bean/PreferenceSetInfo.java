package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class PreferenceSetInfo extends BaseBean<PreferenceSetInfo> {

    public static class PreferenceSetItemBean extends BaseBean<PreferenceSetItemBean> {
        public int sex;
        public String id;
        public boolean isSelect;
        public String name;
        public boolean isAll;

        public boolean isAll() {
            return isAll;
        }
    }
}
