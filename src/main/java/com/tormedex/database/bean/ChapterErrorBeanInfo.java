package com.tormedex.database.bean;

import com.iss.bean.BaseBean;
import com.iss.db.TableColumn;

/**
 * A reader's report of a faulty chapter, kept until it is sent.
 */
public class ChapterErrorBeanInfo extends BaseBean<ChapterErrorBeanInfo> {
    @TableColumn(isIndex = true)
    public String bookId;
    @TableColumn
    public String chapterId;
    @TableColumn
    public String chapterName;
    @TableColumn
    public String errorCode;
    @TableColumn
    public String errorDes;
}
