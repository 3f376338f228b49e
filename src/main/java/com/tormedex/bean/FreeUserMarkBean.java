package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class FreeUserMarkBean extends BaseBean<FreeUserMarkBean> {
}
