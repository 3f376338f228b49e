package com.tormedex.database.bean;

import com.iss.bean.BaseBean;
import com.iss.db.TableColumn;
import com.tormedex.reader.model.DzFile;

import java.util.Locale;

import app.core.TimeUtils;

/**
 * A bookmark: a place (startPos) in a chapter's file (path), with the percent read and the time it was
 * made as the bookmark list shows them.
 */
public class BookMark extends BaseBean<BookMark> {
    @TableColumn(isIndex = true)
    public String path;
    @TableColumn
    public long startPos;
    @TableColumn
    public String showText;
    @TableColumn
    public String percent;
    @TableColumn
    public String markTime;

    /** A bookmark at the reading place of the file, or null for a file with no path. */
    public static BookMark createBookMark(DzFile file) {
        if (file == null || file.filePath == null) {
            return null;
        }
        BookMark mark = new BookMark();
        mark.path = file.filePath;
        mark.startPos = file.updateTime;
        mark.showText = file.title;
        mark.percent = String.format(Locale.US, "%.2f%%", file.progress);
        mark.markTime = TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        return mark;
    }
}
