package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ComicChapterBeanInfo extends BaseBean<ComicChapterBeanInfo> {
}
