package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class FollowBookBean extends BaseBean<FollowBookBean> {
}
