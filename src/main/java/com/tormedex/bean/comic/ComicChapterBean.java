package com.tormedex.bean.comic;

import com.iss.bean.BaseBean;

public class ComicChapterBean extends BaseBean<ComicChapterBean> {
    public String chapterId;
    public String chapterName;
    /** The episode's number of pictures. */
    public int pages;
}
