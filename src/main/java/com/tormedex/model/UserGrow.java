package com.tormedex.model;

import com.iss.bean.BaseBean;

public class UserGrow extends BaseBean<UserGrow> {
}
