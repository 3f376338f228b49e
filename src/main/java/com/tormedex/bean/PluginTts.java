package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class PluginTts extends BaseBean<PluginTts> {
    public String dirPath;
}
