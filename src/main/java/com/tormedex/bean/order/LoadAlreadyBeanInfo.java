package com.tormedex.bean.order;

import com.tormedex.bean.PublicBean;

public class LoadAlreadyBeanInfo extends PublicBean<LoadAlreadyBeanInfo> {
}
