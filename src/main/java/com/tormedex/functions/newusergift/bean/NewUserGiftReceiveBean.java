package com.tormedex.functions.newusergift.bean;

import com.tormedex.bean.PublicBean;

public class NewUserGiftReceiveBean extends PublicBean<NewUserGiftReceiveBean> {
    public int result;
    public String msg;
}
