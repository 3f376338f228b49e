package com.tormedex.bean.order;

import com.iss.bean.BaseBean;

public class PreloadLoadChapterBeanInfo extends BaseBean<PreloadLoadChapterBeanInfo> {
}
