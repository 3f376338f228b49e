package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class CommonMartInfoBean extends BaseBean<CommonMartInfoBean> {
}
