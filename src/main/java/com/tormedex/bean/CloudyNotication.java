package com.tormedex.bean;

import com.iss.bean.BaseBean;
import org.json.JSONObject;

public class CloudyNotication extends BaseBean<CloudyNotication> {
    public String actionParam;
    public String content;
    public String dotJobId;
    public String identity;
    public String isSystemPush;
    public String messageId;
    public String notiTitle;
    public String pushTime;
    public String type;
    public String userType;
    public String msgFrom;
    public boolean fromPush;

    /** Reads a push's data; fromPush marks one that came by push rather than by link. */
    public CloudyNotication parse(JSONObject json, boolean fromPush) {
        this.fromPush = fromPush;
        return parseJSON(json);
    }

    public String getActionParam() {
        return actionParam;
    }

    public String getContent() {
        return content;
    }

    public String getDotJobId() {
        return dotJobId;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIsSystemPush() {
        return isSystemPush;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getNotiTitle() {
        return notiTitle;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getType() {
        return type;
    }

    public String getUserType() {
        return userType;
    }

    public void setMsgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
