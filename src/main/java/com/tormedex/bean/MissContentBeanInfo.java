package com.tormedex.bean;

public class MissContentBeanInfo extends PublicBean<MissContentBeanInfo> {
}
