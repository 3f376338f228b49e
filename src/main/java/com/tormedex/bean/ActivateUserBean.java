package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ActivateUserBean extends BaseBean<ActivateUserBean> {
    public boolean isActiveUser;
}
