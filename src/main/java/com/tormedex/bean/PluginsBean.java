package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class PluginsBean extends BaseBean<PluginsBean> {
}
