package com.tormedex.bean;

public class PublicResBean extends PublicBean<PublicResBean> {
}
