package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class PublicResBean extends BaseBean<PublicResBean> {
}
