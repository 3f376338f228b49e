/*
 * Holds one picture of a comic chapter for the IssDB layer. The annotated columns (ids, picture
 * URL, backup URLs, dimensions, size and extInfo) go out through beanToValues and come back
 * through cursorToBean. type, chapterName, index and pages live in memory only and are neither
 * written nor read. type separates header, content and footer entries. The int constructor makes a
 * typed entry without ids, while the two-string constructor keys a stored picture. Both JSON
 * methods return null.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.iss.db.IssDBFactory;
import com.iss.db.TableColumn;

import org.json.JSONObject;

import app.analytics.EventTracker;

/**
 * 漫画目录内容信息表
 */
public class ComicCatalogPic extends BaseBean<ComicCatalogPic> {

    /**
     * 漫画头
     */
    public static final int TYPE_HEADER = 2;
    /**
     * 漫画内容
     */
    public static final int TYPE_CONTENT = 1;
    /**
     * 漫画尾
     */
    public static final int TYPE_FOOTER = 3;
    /**
     * id
     */
    public String id;
    /**
     * bookId
     */
    @TableColumn(isIndex = true, type = TableColumn.Types.TEXT)
    public String bookId;
    /**
     * catalogId
     */
    @TableColumn(isIndex = true, type = TableColumn.Types.TEXT)
    public String catalogId;
    /**
     * chapterName
     */
    public String chapterName;
    /**
     * type
     */
    public int type = TYPE_CONTENT;

    /**
     * picUrl
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public String picUrl;
    /**
     * backupUrls
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public String backupUrls;

    /**
     * width
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public int width;
    /**
     * height
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public int height;
    /**
     * size
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public long size;

    /**
     * extInfo
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public String extInfo;
    /**
     * index
     */
    public int index;
    /**
     * pages
     */
    public int pages;

    /**
     * 构造函数
     *
     * @param type type
     */
    public ComicCatalogPic(int type) {
        // Only type is set; bookId, catalogId and picUrl stay null, so this bean carries no row
        // data.
        this.type = type;
    }

    /**
     * 构造函数
     *
     * @param bookId    bookId
     * @param catalogId catalogId
     */
    public ComicCatalogPic(String bookId, String catalogId) {
        // type keeps its default TYPE_CONTENT here.
        this.bookId = bookId;
        this.catalogId = catalogId;
    }

    @Override
    public ContentValues beanToValues() {
        // Writes only the eight annotated columns. id comes from _ID on read, and the in-memory
        // fields are dropped.
        ContentValues contentValues = new ContentValues();
        putContentValue(contentValues, "bookId", bookId);
        putContentValue(contentValues, "catalogId", catalogId);
        putContentValue(contentValues, "picUrl", picUrl);
        putContentValue(contentValues, "backupUrls", backupUrls);
        putContentValue(contentValues, "width", width);
        putContentValue(contentValues, "height", height);
        putContentValue(contentValues, "size", size, -1);
        putContentValue(contentValues, "extInfo", extInfo);
        return contentValues;
    }

    @Override
    public ComicCatalogPic cursorToBean(Cursor cursor) {
        // Fields are read in column order, and an exception stops the reads part way. Later fields
        // keep their prior values, and type keeps its constructor value because no column supplies
        // it.
        try {
            id = cursor.getString(cursor.getColumnIndex("_ID"));
            bookId = cursor.getString(cursor.getColumnIndex("bookId"));
            catalogId = cursor.getString(cursor.getColumnIndex("catalogId"));
            picUrl = cursor.getString(cursor.getColumnIndex("picUrl"));
            backupUrls = cursor.getString(cursor.getColumnIndex("backupUrls"));
            width = cursor.getInt(cursor.getColumnIndex("width"));
            height = cursor.getInt(cursor.getColumnIndex("height"));
            size = cursor.getLong(cursor.getColumnIndex("size"));
            extInfo = cursor.getString(cursor.getColumnIndex("extInfo"));
        } catch (IllegalStateException ex) {
            try {
                // An IllegalStateException calls updateTable for this class and ignores any
                // failure of that call.
                IssDBFactory.getInstance().updateTable(getClass());
            } catch (Exception e) {
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // Unlike the branch above, a failure of updateTable here is not caught.
            IssDBFactory.getInstance().updateTable(getClass());
        } catch (Exception e) {
            // Any other exception is tracked with code "6", the class name and the message.
            EventTracker.trackErrorUpload("6", getClass().getSimpleName() + " " + e.getMessage());
        }

        // Returns this even after a caught error.
        return this;
    }

    @Override
    public ComicCatalogPic parseJSON(JSONObject jsonObject) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
