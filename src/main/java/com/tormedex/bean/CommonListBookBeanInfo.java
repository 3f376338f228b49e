package com.tormedex.bean;

public class CommonListBookBeanInfo extends PublicBean<CommonListBookBeanInfo> {
}
