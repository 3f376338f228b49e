package com.tormedex.bean;

public class ConsumeBookSumBeanInfo extends PublicBean<ConsumeBookSumBeanInfo> {
}
