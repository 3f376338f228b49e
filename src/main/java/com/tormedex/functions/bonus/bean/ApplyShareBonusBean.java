package com.tormedex.functions.bonus.bean;

import com.iss.bean.BaseBean;

public class ApplyShareBonusBean extends BaseBean<ApplyShareBonusBean> {
    public String message;
}
