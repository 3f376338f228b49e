package com.tormedex.bean;

public class ComicChapterBeanInfo extends PublicBean<ComicChapterBeanInfo> {
}
