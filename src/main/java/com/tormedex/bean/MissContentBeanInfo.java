package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class MissContentBeanInfo extends BaseBean<MissContentBeanInfo> {
}
