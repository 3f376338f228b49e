package com.tormedex.bean.order;

import com.iss.bean.BaseBean;

public class LoadAlreadyBeanInfo extends BaseBean<LoadAlreadyBeanInfo> {
}
