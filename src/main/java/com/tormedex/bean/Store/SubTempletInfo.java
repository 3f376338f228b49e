package com.tormedex.bean.Store;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class SubTempletInfo extends BaseBean<SubTempletInfo> {
    public String id;
    public TempletActionInfo action;
    public String type;
    public String title;
    public ArrayList<String> img_url;
    public String desc;
    public String author;
    public ArrayList<String> book_marks;
    public ArrayList<SubTempletInfo> items;
    public SensorInfo sensor_info;
    public boolean isSj14Selected;
    public boolean isXm0Selected;
    public String videoUrl;
    public String heat;
    public String videoTitle;
    public String buttonWord;
    public String videoImg;
    public int marketStatus;
    public String score;
    public int imageWidth;
    public int imageHeight;
    public String subtitle;
    public String clickNum;
    public String subscript;
    public String warn;
    public String del_line;
    public int limit;
    public int has_got;
    public String titlecolor;
    public String tabId;
    public String commenActionType;
    public boolean isFreeBookOrUser;
    public boolean isLimitFree;
    public boolean isSingBook;
    public boolean isVipBook;
    public String commonType;

    public String getCommenActionType() {
        return commenActionType;
    }

    public boolean isFreeBookOrUser() {
        return isFreeBookOrUser;
    }

    public boolean isLimitFree() {
        return isLimitFree;
    }

    public boolean isSingBook() {
        return isSingBook;
    }

    public boolean isVipBook() {
        return isVipBook;
    }

    public void setCommonType(String commonType) {
        this.commonType = commonType;
    }
}
