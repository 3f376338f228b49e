package com.tormedex.bean;

import com.iss.bean.BaseBean;
import org.json.JSONObject;

public class CellRechargeBean extends BaseBean<CellRechargeBean> {
    public int showTime;
    public String json;
    public boolean isReceiveAward;
    public int isCountersign;
    public int freeLimitTime;
    public int readExpireDuration;
    public String actionId;
    public String actionStr;
    public String groupId;
    public String imgUrl;
    public String message;
    public String setId;
    public int tag;
    public String title;
    public String topicId;
    public int type;
    public String url;
    public String urlAppendDomain;
    public boolean isOrderRetain;
    public boolean isRechargeType;

    public CellRechargeBean parse(JSONObject json) {
        return parseJSON(json);
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionStr() {
        return actionStr;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getSetId() {
        return setId;
    }

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlAppendDomain() {
        return urlAppendDomain;
    }

    public boolean isOrderRetain() {
        return isOrderRetain;
    }

    public boolean isRechargeType() {
        return isRechargeType;
    }
}
