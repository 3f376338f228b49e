package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class UserRuleBean extends BaseBean<UserRuleBean> {
}
