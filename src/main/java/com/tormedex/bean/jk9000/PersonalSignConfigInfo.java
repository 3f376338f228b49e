package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class PersonalSignConfigInfo extends BaseBean<PersonalSignConfigInfo> {
    public String isShow;
}
