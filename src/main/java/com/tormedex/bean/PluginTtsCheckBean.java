package com.tormedex.bean;

public class PluginTtsCheckBean extends PublicBean<PluginTtsCheckBean> {
}
