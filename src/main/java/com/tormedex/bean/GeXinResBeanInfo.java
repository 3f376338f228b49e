package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class GeXinResBeanInfo extends BaseBean<GeXinResBeanInfo> {
}
