package com.tormedex.bean;

/** The start combination (230): the parts the shelf reads, its operation (banner, pull-down entry) and its top operation. */
public class MakeUp230BeanInfo extends PublicBean<MakeUp230BeanInfo> {
    public BookShelfOperation shelfOperation;
    public BookShelfTopOperation shelfTopOperation;
}
