package com.tormedex.database.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;
import com.iss.db.TableColumn;

import java.io.File;

/**
 * A chapter of a book's catalogue: one row of the CatelogInfo table, keyed by bookid and catelogid, in reading
 * order. isdownload "0" = its content is on the device at path, "1" = it still has to be fetched.
 */
public class CatelogInfo extends BaseBean<CatelogInfo> {
    /** The row id, which gives the chapter's place in the catalogue. */
    public String id;
    @TableColumn(isIndex = true)
    public String bookid;
    @TableColumn(isIndex = true)
    public String catelogid;
    @TableColumn
    public String catelogname;
    @TableColumn
    public String path;
    @TableColumn
    public String isdownload;
    @TableColumn
    public String ispay;
    @TableColumn
    public String payUrl;
    @TableColumn
    public String orderSecretKey;
    @TableColumn
    public long currentPos;
    public boolean isSelected;
    public String openFrom;

    public CatelogInfo() {
    }

    public CatelogInfo(String bookid, String catelogid) {
        this.bookid = bookid;
        this.catelogid = catelogid;
    }

    /** Whether the chapter can be opened now: an audio chapter once fetched, a text one while its file is there. */
    public boolean isAvailable(boolean isSing) {
        return "0".equals(isdownload) && (isSing || !TextUtils.isEmpty(path) && new File(path).exists());
    }

    @Override
    public CatelogInfo cursorToBean(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndexOrThrow("_ID"));
        return super.cursorToBean(cursor);
    }
}
