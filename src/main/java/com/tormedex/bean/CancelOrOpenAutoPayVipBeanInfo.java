package com.tormedex.bean;

public class CancelOrOpenAutoPayVipBeanInfo extends PublicBean<CancelOrOpenAutoPayVipBeanInfo> {
}
