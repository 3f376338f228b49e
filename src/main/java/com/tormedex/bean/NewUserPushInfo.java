package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;
import push.PushMessage;

public class NewUserPushInfo extends BaseBean<NewUserPushInfo> {
    public ArrayList<PushMessage> pushMessages;

    public static class PushMessage extends BaseBean<PushMessage> {
        public String content;
        public String title;
        public String pushId;
        public String actionType;
        public String url;
        public String pageTitle;
        public String targetId;
    }
}
