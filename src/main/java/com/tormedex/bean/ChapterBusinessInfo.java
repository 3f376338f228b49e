package com.tormedex.bean;

public class ChapterBusinessInfo extends PublicBean<ChapterBusinessInfo> {
}
