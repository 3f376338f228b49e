package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iss.bean.BaseBean;
import com.iss.db.IssDBFactory;
import com.tormedex.bean.PluginTts;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.tormedex.database.bean.DzParams;
import com.tormedex.database.bean.HttpCacheInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The book database's lookups and writes: the shelf and reading progress (BookInfo), catalogues (CatelogInfo,
 * ComicCatalogInfo and its pictures), bookmarks, chapter error reports, the HTTP cache and stored parameters.
 * Catalogues keep their insertion order, which is the reading order.
 */
public class BookDbHelper {

    private static SQLiteDatabase db(Context context, Class<? extends BaseBean> table) {
        return IssDBFactory.init(context).getDatabase(table);
    }

    private static <T extends BaseBean<T>> ArrayList<T> query(Context context, Class<T> table, Supplier<T> bean,
                                                              String where, String order, String limit, String... args) {
        ArrayList<T> list = new ArrayList<>();
        try (Cursor c = db(context, table).query(table.getSimpleName(), null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                list.add(bean.get().cursorToBean(c));
            }
        }
        return list;
    }

    private static <T extends BaseBean<T>> T first(Context context, Class<T> table, Supplier<T> bean, String where,
                                                   String order, String... args) {
        ArrayList<T> list = query(context, table, bean, where, order, "1", args);
        return list.isEmpty() ? null : list.get(0);
    }

    private static int update(Context context, BaseBean<?> bean, String where, String... args) {
        ContentValues values = bean.beanToValues();
        return values.size() == 0 ? 0 : db(context, bean.getClass()).update(bean.getClass().getSimpleName(), values, where, args);
    }

    private static void insert(Context context, BaseBean<?> bean) {
        db(context, bean.getClass()).insert(bean.getClass().getSimpleName(), null, bean.beanToValues());
    }

    private static void delete(Context context, Class<? extends BaseBean> table, String where, String... args) {
        db(context, table).delete(table.getSimpleName(), where, args);
    }

    // The shelf and reading progress

    public static BookInfo findBookInfo(Context context, String bookId) {
        return bookId == null ? null : first(context, BookInfo.class, BookInfo::new, "bookid = ?", null, bookId);
    }

    /** The books on the shelf, the last read first. */
    public static ArrayList<BookInfo> getShelfBooks(Context context) {
        return query(context, BookInfo.class, BookInfo::new, "isAddBook = 2", "CAST(time AS INTEGER) DESC", null);
    }

    /** The books that have been opened, on the shelf or not, the last read first. */
    public static ArrayList<BookInfo> queryReadBooks(Context context) {
        return query(context, BookInfo.class, BookInfo::new, "currentCatelogId IS NOT NULL", "CAST(time AS INTEGER) DESC", null);
    }

    public static BookInfo getLastBook(Context context) {
        return first(context, BookInfo.class, BookInfo::new, "currentCatelogId IS NOT NULL", "CAST(time AS INTEGER) DESC");
    }

    /** Adds the book, or writes the fields set on it over the stored one. */
    public static void insertBook(Context context, BookInfo book) {
        if (findBookInfo(context, book.bookid) == null) {
            insert(context, book);
        } else {
            updateBook(context, book);
        }
    }

    public static void insertBooks(Context context, List<BookInfo> books) {
        for (BookInfo book : books) {
            insertBook(context, book);
        }
    }

    /** Writes the fields set on the book over the stored one, if there is one. */
    public static void updateBook(Context context, BookInfo book) {
        update(context, book, "bookid = ?", book.bookid);
    }

    public static void deleteBookRecords(Context context, List<BookInfo> books) {
        for (BookInfo book : books) {
            delete(context, BookInfo.class, "bookid = ?", book.bookid);
        }
    }

    /** Drops the catalogues kept for the books. */
    public static void deleteCloudRecords(Context context, List<BookInfo> books) {
        for (BookInfo book : books) {
            delete(context, CatelogInfo.class, "bookid = ?", book.bookid);
            delete(context, ComicCatalogInfo.class, "bookId = ?", book.bookid);
        }
    }

    // Catalogues

    public static CatelogInfo findCatalog(Context context, String bookId, String catalogId) {
        if (bookId == null || catalogId == null) {
            return null;
        }
        return first(context, CatelogInfo.class, CatelogInfo::new, "bookid = ? AND catelogid = ?", null, bookId, catalogId);
    }

    public static ArrayList<CatelogInfo> findCatalogList(Context context, String bookId) {
        return query(context, CatelogInfo.class, CatelogInfo::new, "bookid = ?", "_ID", null, bookId);
    }

    public static CatelogInfo getFirstCatelogInfo(Context context, String bookId) {
        return first(context, CatelogInfo.class, CatelogInfo::new, "bookid = ?", "_ID", bookId);
    }

    public static CatelogInfo findLastCatalog(Context context, String bookId) {
        return first(context, CatelogInfo.class, CatelogInfo::new, "bookid = ?", "_ID DESC", bookId);
    }

    public static CatelogInfo getNextChapter(Context context, CatelogInfo catalog) {
        return first(context, CatelogInfo.class, CatelogInfo::new, "bookid = ? AND _ID > ?", "_ID", catalog.bookid, catalog.id);
    }

    public static CatelogInfo getPreChapter(Context context, CatelogInfo catalog) {
        return first(context, CatelogInfo.class, CatelogInfo::new, "bookid = ? AND _ID < ?", "_ID DESC", catalog.bookid, catalog.id);
    }

    /** The first chapter, from this one on, whose content still has to be fetched. */
    public static CatelogInfo findNextCacheableCatalog(Context context, CatelogInfo catalog) {
        if (catalog == null) {
            return null;
        }
        return first(context, CatelogInfo.class, CatelogInfo::new, "bookid = ? AND _ID >= ? AND (isdownload IS NULL OR isdownload <> '0')",
                "_ID", catalog.bookid, catalog.id);
    }

    /** The chapter's place in its book's catalogue, from 1; catalogRowId is the CatelogInfo's id. */
    public static int getChapterIndex(Context context, String bookId, String catalogRowId) {
        try (Cursor c = db(context, CatelogInfo.class).rawQuery(
                "SELECT COUNT(*) FROM CatelogInfo WHERE bookid = ? AND _ID <= ?", new String[]{bookId, catalogRowId})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Adds the chapter, or writes the fields set on it over the stored one. */
    public static void insertCatalog(Context context, CatelogInfo catalog) {
        if (updateCatalog(context, catalog) == 0) {
            insert(context, catalog);
        }
    }

    public static void insertCatalogs(Context context, List<CatelogInfo> catalogs) {
        SQLiteDatabase db = db(context, CatelogInfo.class);
        db.beginTransaction();
        try {
            for (CatelogInfo catalog : catalogs) {
                insertCatalog(context, catalog);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static int updateCatalog(Context context, CatelogInfo catalog) {
        return update(context, catalog, "bookid = ? AND catelogid = ?", catalog.bookid, catalog.catelogid);
    }

    /** Marks for fetching again every chapter whose content file is gone. */
    public static void checkCatalog(Context context) {
        for (CatelogInfo catalog : query(context, CatelogInfo.class, CatelogInfo::new, "isdownload = '0' AND path IS NOT NULL", null, null)) {
            if (!new File(catalog.path).exists()) {
                CatelogInfo mark = new CatelogInfo(catalog.bookid, catalog.catelogid);
                mark.isdownload = "1";
                updateCatalog(context, mark);
            }
        }
    }

    // Comic catalogues

    private static ComicCatalogInfo newComicCatalog() {
        return new ComicCatalogInfo(null, null);
    }

    public static ComicCatalogInfo findComicCatalog(Context context, String bookId, String catalogId) {
        return first(context, ComicCatalogInfo.class, BookDbHelper::newComicCatalog, "bookId = ? AND catalogId = ?", null, bookId, catalogId);
    }

    public static ComicCatalogInfo getNextComicCatalog(Context context, ComicCatalogInfo catalog) {
        return first(context, ComicCatalogInfo.class, BookDbHelper::newComicCatalog, "bookId = ? AND _ID > ?", "_ID", catalog.bookId, catalog.id);
    }

    public static ComicCatalogInfo getPreComicCatalog(Context context, ComicCatalogInfo catalog) {
        return first(context, ComicCatalogInfo.class, BookDbHelper::newComicCatalog, "bookId = ? AND _ID < ?", "_ID DESC", catalog.bookId, catalog.id);
    }

    public static ArrayList<ComicCatalogInfo> getComicCatalogs(Context context, String bookId) {
        return query(context, ComicCatalogInfo.class, BookDbHelper::newComicCatalog, "bookId = ?", "_ID", null, bookId);
    }

    public static void insertComicCatalogs(Context context, List<ComicCatalogInfo> catalogs) {
        for (ComicCatalogInfo catalog : catalogs) {
            if (update(context, catalog, "bookId = ? AND catalogId = ?", catalog.bookId, catalog.catalogId) == 0) {
                insert(context, catalog);
            }
        }
    }

    public static void insertComicCatalogPic(Context context, ComicCatalogPic pic) {
        insert(context, pic);
    }

    public static ArrayList<ComicCatalogPic> getComicCatalogPics(Context context, ComicCatalogInfo catalog) {
        return query(context, ComicCatalogPic.class, () -> new ComicCatalogPic(null, null),
                "bookId = ? AND catalogId = ?", "_ID", null, catalog.bookId, catalog.catalogId);
    }

    // Bookmarks

    public static boolean hasBookmark(Context context, BookMark mark) {
        return first(context, BookMark.class, BookMark::new, "path = ? AND startPos = ?", null, mark.path, String.valueOf(mark.startPos)) != null;
    }

    public static void addBookmark(Context context, BookMark mark) {
        ContentValues values = mark.beanToValues();
        values.put("startPos", mark.startPos);
        db(context, BookMark.class).insert("BookMark", null, values);
    }

    /** The book's bookmarks (those in its chapters' files), the latest first. */
    public static ArrayList<BookMark> findBookmarks(Context context, String bookId) {
        return query(context, BookMark.class, BookMark::new, "path IN (SELECT path FROM CatelogInfo WHERE bookid = ?)",
                "markTime DESC, _ID DESC", null, bookId);
    }

    public static void removeBookmark(Context context, BookMark mark) {
        delete(context, BookMark.class, "path = ? AND startPos = ?", mark.path, String.valueOf(mark.startPos));
    }

    // Chapter error reports not yet sent

    public static void insertChapterError(Context context, ChapterErrorBeanInfo error) {
        insert(context, error);
    }

    public static void deleteChapterError(Context context, ChapterErrorBeanInfo error) {
        delete(context, ChapterErrorBeanInfo.class, "bookId = ? AND chapterId = ? AND errorCode = ?",
                error.bookId, error.chapterId, error.errorCode);
    }

    // The HTTP cache, keyed by url

    public static HttpCacheInfo findHttpCache(Context context, String url) {
        return first(context, HttpCacheInfo.class, HttpCacheInfo::new, "url = ?", null, url);
    }

    public static void insertHttpCache(Context context, HttpCacheInfo cache) {
        if (update(context, cache, "url = ?", cache.url) == 0) {
            insert(context, cache);
        }
    }

    /** Drops the cached answers whose url starts with the prefix. */
    public static void deleteStoreData(Context context, String urlPrefix) {
        delete(context, HttpCacheInfo.class, "url LIKE ?", urlPrefix + "%");
    }

    // Stored parameters

    public static PluginTts getPluginTts(Context context) {
        DzParams params = first(context, DzParams.class, DzParams::new, "dzKey = ?", null, DzParams.PARAMS_PLUGIN_TTS);
        return params == null ? null : params.convertToPluginTts();
    }
}
