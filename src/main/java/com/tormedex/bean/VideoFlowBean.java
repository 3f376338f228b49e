package com.tormedex.bean;

import java.util.ArrayList;

import com.iss.bean.BaseBean;

public class VideoFlowBean extends PublicBean<VideoFlowBean> {
    public ArrayList<VideoInfo> videoList;

    public static class VideoInfo extends BaseBean<VideoInfo> {
        public String bookName;
        public String desc;
        public String cover;
        public String bookCover;
        public String bookId;
        public int coverType;
        public String videoUrl;
    }
}
