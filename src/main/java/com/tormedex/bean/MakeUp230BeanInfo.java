package com.tormedex.bean;

public class MakeUp230BeanInfo extends PublicBean<MakeUp230BeanInfo> {
}
