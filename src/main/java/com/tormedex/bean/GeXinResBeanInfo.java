package com.tormedex.bean;

public class GeXinResBeanInfo extends PublicBean<GeXinResBeanInfo> {
}
