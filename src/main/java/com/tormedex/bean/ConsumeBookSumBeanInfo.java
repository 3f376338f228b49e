package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ConsumeBookSumBeanInfo extends BaseBean<ConsumeBookSumBeanInfo> {
}
