package com.tormedex.bean;

public class PluginsBean extends PublicBean<PluginsBean> {
}
