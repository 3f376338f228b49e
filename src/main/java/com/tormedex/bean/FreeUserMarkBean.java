package com.tormedex.bean;

public class FreeUserMarkBean extends PublicBean<FreeUserMarkBean> {
}
