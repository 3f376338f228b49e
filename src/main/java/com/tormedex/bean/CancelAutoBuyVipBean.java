package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class CancelAutoBuyVipBean extends PublicBean<CancelAutoBuyVipBean> {
}
