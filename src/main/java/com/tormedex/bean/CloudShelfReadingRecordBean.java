package com.tormedex.bean;

import java.util.ArrayList;

public class CloudShelfReadingRecordBean extends PublicBean<CloudShelfReadingRecordBean> {
    public ArrayList<CloudShelfReadingRecordBookInfoBean> bookList;
    public boolean isMore;
}
