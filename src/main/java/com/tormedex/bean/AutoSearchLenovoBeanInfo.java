package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class AutoSearchLenovoBeanInfo extends PublicBean<AutoSearchLenovoBeanInfo> {
    /** The suggestions for the typed word. */
    public java.util.ArrayList<AutoSearchLenovoBean> list;

    public static class AutoSearchLenovoBean extends BaseBean<AutoSearchLenovoBean> {
        public String title;
        public String book_alia;
        public String type;
        public String cover_wap;
        public String book_id;
        public String roleName;
        public String author_name;
        public String kocChannel;
        public String logId;
        public String expId;
        public String strategyId;
        public boolean isKocBook;

        public boolean isKocBook() {
            return isKocBook;
        }
    }
}
