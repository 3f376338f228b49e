package com.tormedex.bean.comic;

import com.iss.bean.BaseBean;

public class ComicChapterBean extends BaseBean<ComicChapterBean> {
}
