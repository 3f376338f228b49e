/*
 * Holds one comic chapter's catalogue row for the IssDB layer. beanToValues turns the annotated
 * fields into ContentValues for writing, and cursorToBean fills the same object back from a query
 * row. cursorToBean also derives fields that are never stored. Download progress rests on pages,
 * downloadPage and downloadMark: getDownloadRate, isMarkDownload and isLoadComplete read them, and
 * cursorToBean sets downCount and currentDownLoadStatus from them after loading. chapterStatus
 * codes 1 to 3 drive the content-empty checks, and both JSON methods return null.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;
import com.iss.db.IssDBFactory;
import com.iss.db.TableColumn;

import org.json.JSONObject;

import app.analytics.EventTracker;

/**
 * 漫画目录记录表
 */
public class ComicCatalogInfo extends BaseBean<ComicCatalogInfo> {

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
     * 对catalogId的HashCode加缓存
     */
    public int catalogHash;
    /**
     * catalogName
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public String catalogName;
    /**
     * pages
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public int pages;
    /**
     * size
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public long size;
    /**
     * currentPage
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public int currentPage;
    /**
     * sort
     */

    @TableColumn(type = TableColumn.Types.TEXT)
    public int sort;
    /**
     * 章节状态
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public int chapterStatus;
    /**
     * 扩展字段
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public String extInfo;
    /**
     * 下载状态，初始为0，已标记下载时为3
     */
    public int currentDownLoadStatus = 0;
    /**
     * downCount
     */
    public int downCount = 0;
    /**
     * downloadPage
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public int downloadPage;
    /**
     * downloadMark
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public int downloadMark;

    /**
     * 构造函数
     *
     * @param bookId    bookId
     * @param catalogId catalogId
     */
    public ComicCatalogInfo(String bookId, String catalogId) {
        // catalogHash starts at -10, and only cursorToBean replaces it, with catalogId's hash code
        // or 0 when catalogId is null.
        catalogHash = -10;
        // Null or empty ids are skipped, so the field stays null rather than holding an empty
        // string.
        if (!TextUtils.isEmpty(bookId)) {
            this.bookId = bookId;
        }
        if (!TextUtils.isEmpty(catalogId)) {
            this.catalogId = catalogId;
        }
    }

    /**
     * Maps the download mark to an initial status: 3 when downloadMark is 1, otherwise 0.
     */
    private int getInitPageDownStatus() {
        if (isMarkDownload()) {
            return 3;
        }
        return 0;
    }

    @Override
    public ContentValues beanToValues() {
        // id, catalogHash, currentDownLoadStatus and downCount are not written; cursorToBean fills
        // or derives them when the row is read back.
        ContentValues values = new ContentValues();
        putContentValue(values, "bookId", bookId);
        putContentValue(values, "catalogId", catalogId);
        putContentValue(values, "catalogName", catalogName);
        putContentValue(values, "pages", pages);
        putContentValue(values, "size", size, -1);
        putContentValue(values, "currentPage", currentPage);
        putContentValue(values, "sort", sort);
        putContentValue(values, "chapterStatus", chapterStatus);
        putContentValue(values, "extInfo", extInfo);
        putContentValue(values, "downloadPage", downloadPage);
        putContentValue(values, "downloadMark", downloadMark);
        return values;
    }

    /**
     * getDownloadRate
     *
     * @return 下载百分比
     */
    public int getDownloadRate() {
        // Integer division truncates; for example, 7 of 9 pages gives 77. No pages yet gives 0.
        return pages == 0 ? 0 : downloadPage * 100 / pages;
    }

    /**
     * 内容为空，并且领取了免费奖励
     *
     * @return boolean
     */
    public boolean isContentEmptyAndAlreadyReceveAward() {
        // Tests status 1 alone, the same test as isContentEmptyAndReceiveAward below.
        return chapterStatus == 1;
    }

    /**
     * 内容为空，领取过奖励
     *
     * @return boolean
     */
    public boolean isContentEmptyAndReceiveAward() {
        return chapterStatus == 1;
    }

    /**
     * 章节已删除标记
     *
     * @return boolean
     */
    public boolean isContentEmptyChapterDeleted() {
        return chapterStatus == 3;
    }

    public boolean isContentEmptyDeleted() {
        // True for any of the codes 1, 2 or 3, so it covers both the award cases and the deleted
        // case.
        return chapterStatus == 1 || chapterStatus == 2 || chapterStatus == 3;
    }

    /**
     * 是否加载完成
     *
     * @return true ： 加载完成
     */
    public boolean isLoadComplete() {
        // Needs both the mark and a full rate. For example, pages 9 and downloadPage 9 give 100,
        // yet with downloadMark 0 the result is still false. With pages 0 the rate is 0, so such a
        // chapter is never complete.
        return isMarkDownload() && getDownloadRate() == 100;
    }

    /**
     * 是否要下载
     *
     * @return true：加入下载队列
     */
    public boolean isMarkDownload() {
        // Only the value 1 counts as marked; 0 or any other stored value means the chapter is not
        // queued.
        return downloadMark == 1;
    }

    @Override
    public ComicCatalogInfo cursorToBean(Cursor cursor) {
        // Columns are read in turn. If one read throws, the fields after it keep their earlier
        // values, and the object is still returned.
        try {
            id = cursor.getString(cursor.getColumnIndex("_ID"));
            bookId = cursor.getString(cursor.getColumnIndex("bookId"));
            catalogId = cursor.getString(cursor.getColumnIndex("catalogId"));
            // A null catalogId hashes to 0, so the fields after this line are still read.
            catalogHash = catalogId != null ? catalogId.hashCode() : 0;
            catalogName = cursor.getString(cursor.getColumnIndex("catalogName"));
            pages = cursor.getInt(cursor.getColumnIndex("pages"));
            size = cursor.getLong(cursor.getColumnIndex("size"));
            currentPage = cursor.getInt(cursor.getColumnIndex("currentPage"));
            sort = cursor.getInt(cursor.getColumnIndex("sort"));
            chapterStatus = cursor.getInt(cursor.getColumnIndex("chapterStatus"));
            extInfo = cursor.getString(cursor.getColumnIndex("extInfo"));
            downloadMark = cursor.getInt(cursor.getColumnIndex("downloadMark"));
            downloadPage = cursor.getInt(cursor.getColumnIndex("downloadPage"));
            // Pages left to fetch; for example, pages 20 and downloadPage 5 give 15. This line
            // must come after both reads.
            downCount = pages - downloadPage;
            // Runs after downloadMark is read, so the initial status reflects the stored mark.
            currentDownLoadStatus = getInitPageDownStatus();
        } catch (IllegalStateException ex) {
            try {
                // An IllegalStateException calls updateTable for this class, and any failure of
                // that call is ignored.
                IssDBFactory.getInstance().updateTable(getClass());
            } catch (Exception e) {
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // Here a failure of updateTable is not caught and reaches the caller.
            IssDBFactory.getInstance().updateTable(getClass());
        } catch (Exception e) {
            // Any other exception is reported through EventTracker with code "6", the class name
            // and the message.
            EventTracker.trackErrorUpload("6", getClass().getSimpleName() + " " + e.getMessage());
        }

        // Returns this even after a caught error, so the caller may get a partly filled bean.
        return this;
    }

    @Override
    public ComicCatalogInfo parseJSON(JSONObject jsonObject) {
        // Both JSON methods return null, so callers cannot build or serialise this bean through
        // JSON.
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
