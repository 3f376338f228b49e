package com.tormedex.functions.rights.model;

import com.iss.bean.BaseBean;

public class UserInfo extends BaseBean<UserInfo> {
    public String level_name;
    public String level_no;
    public String nick_name;
    public String rightsDateDes;
    public String userId;

    public String getLevel_name() {
        return level_name;
    }

    public String getLevel_no() {
        return level_no;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRightsDateDes() {
        return rightsDateDes;
    }

    public String getUserId() {
        return userId;
    }
}
