package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ShelfNotificationBean extends BaseBean<ShelfNotificationBean> {

    public static class ShelfNotification extends BaseBean<ShelfNotification> {
        public String imageUrl;
        public String url;
        public String id;
        public String strId;
        public int isAnimation;
        public String title;
        public int type;
        public String noticeInfo;
        public String color;
        public CellRechargeBean cellRechargeBean;
        public String p_type;
        public String noticeType;
        public String strTitle;
        public String commenActionType;
        public boolean isDeepLinkUrl;
        public boolean isH5Activity;
        public boolean isH5NewActivity;
        public boolean isNewActivity;

        public String getCommenActionType() {
            return commenActionType;
        }

        public boolean isDeepLinkUrl() {
            return isDeepLinkUrl;
        }

        public boolean isH5Activity() {
            return isH5Activity;
        }

        public boolean isH5NewActivity() {
            return isH5NewActivity;
        }

        public boolean isNewActivity() {
            return isNewActivity;
        }
    }
}
