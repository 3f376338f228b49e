package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class PluginSpeechModel extends BaseBean<PluginSpeechModel> {
    public String id;
    public String fileName;
    public int status;
    public String iconUrl;
    public String name;
    public String desc;
    public String auditionUrl;
    public String vipPrice;
    public String price;
}
