package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class CloudShelfReadingRecordBean extends BaseBean<CloudShelfReadingRecordBean> {
}
