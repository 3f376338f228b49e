package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class CancelOrOpenAutoPayVipBeanInfo extends BaseBean<CancelOrOpenAutoPayVipBeanInfo> {
}
