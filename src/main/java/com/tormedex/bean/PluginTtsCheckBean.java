package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class PluginTtsCheckBean extends BaseBean<PluginTtsCheckBean> {
}
