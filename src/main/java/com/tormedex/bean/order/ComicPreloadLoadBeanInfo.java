package com.tormedex.bean.order;

import com.iss.bean.BaseBean;

public class ComicPreloadLoadBeanInfo extends BaseBean<ComicPreloadLoadBeanInfo> {
}
