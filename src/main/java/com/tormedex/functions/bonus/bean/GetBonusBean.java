package com.tormedex.functions.bonus.bean;

import com.iss.bean.BaseBean;

public class GetBonusBean extends BaseBean<GetBonusBean> {
    public String awardItemBean;
    public String message;
}
