package com.tormedex.bean;

import java.util.ArrayList;
import push.PushMessage;

public class NewUserPushInfo extends PublicBean<NewUserPushInfo> {
    public ArrayList<PushMessage> pushMessages;

    public boolean containMessages() {
        return pushMessages != null && !pushMessages.isEmpty();
    }
}
