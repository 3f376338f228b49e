package com.tormedex.database.bean;

import com.iss.bean.BaseBean;
import com.iss.db.TableColumn;

/**
 * A note on a passage (showText) of a chapter.
 */
public class BookNote extends BaseBean<BookNote> {
    @TableColumn
    public String chapterName;
    @TableColumn
    public String showText;
    @TableColumn
    public String noteText;
}
