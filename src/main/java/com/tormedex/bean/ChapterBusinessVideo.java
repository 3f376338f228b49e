package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ChapterBusinessVideo extends BaseBean<ChapterBusinessVideo> {
}
