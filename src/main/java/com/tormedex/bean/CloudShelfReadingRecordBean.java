package com.tormedex.bean;

public class CloudShelfReadingRecordBean extends PublicBean<CloudShelfReadingRecordBean> {
}
