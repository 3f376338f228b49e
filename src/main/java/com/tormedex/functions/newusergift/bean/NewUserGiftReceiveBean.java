package com.tormedex.functions.newusergift.bean;

import com.iss.bean.BaseBean;

public class NewUserGiftReceiveBean extends BaseBean<NewUserGiftReceiveBean> {
    public int result;
    public String msg;
}
