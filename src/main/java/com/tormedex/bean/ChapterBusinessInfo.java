package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ChapterBusinessInfo extends BaseBean<ChapterBusinessInfo> {
}
