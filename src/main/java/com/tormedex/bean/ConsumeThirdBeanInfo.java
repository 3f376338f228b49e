package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ConsumeThirdBeanInfo extends BaseBean<ConsumeThirdBeanInfo> {
}
