package com.tormedex.bean;

public class LastUnPayInfo extends PublicBean<LastUnPayInfo> {
}
