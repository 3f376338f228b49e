package com.tormedex.bean;

public class ConsumeThirdBeanInfo extends PublicBean<ConsumeThirdBeanInfo> {
}
