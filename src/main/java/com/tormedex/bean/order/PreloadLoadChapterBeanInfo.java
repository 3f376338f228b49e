package com.tormedex.bean.order;

import com.tormedex.bean.PublicBean;

public class PreloadLoadChapterBeanInfo extends PublicBean<PreloadLoadChapterBeanInfo> {
}
