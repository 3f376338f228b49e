package com.tormedex.bean;

/**
 * The rating page's info (290, and the answer to a submitted screenshot, 292): its text, the award named in
 * it (shown highlighted) and the URL of the screenshot the user last submitted, empty while none is.
 */
public class CommonMartInfoBean extends PublicBean<CommonMartInfoBean> {
    public String content;
    public String award;
    public String picUrl;
}
