package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class NoPwdPayBean extends BaseBean<NoPwdPayBean> {
}
