package com.tormedex.functions.bonus.bean;

import com.tormedex.bean.PublicBean;

public class GetBonusBean extends PublicBean<GetBonusBean> {
    public String awardItemBean;
    public String message;
}
