package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class MakeUp230BeanInfo extends BaseBean<MakeUp230BeanInfo> {
}
