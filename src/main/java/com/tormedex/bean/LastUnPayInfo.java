package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class LastUnPayInfo extends BaseBean<LastUnPayInfo> {
}
