package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class CommonListBookBeanInfo extends BaseBean<CommonListBookBeanInfo> {
}
