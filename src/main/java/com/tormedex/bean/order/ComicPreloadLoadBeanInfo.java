package com.tormedex.bean.order;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;

/** A comic chapter's content (call 225): the addresses of its pictures, in reading order. */
public class ComicPreloadLoadBeanInfo extends PublicBean<ComicPreloadLoadBeanInfo> {
    public String chapterId;
    public ArrayList<String> picUrls;
}
