package util;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.util.List;

import app.cloud.BookPurchaseHelper;

/**
 * Server time minus local time, in milliseconds, as ApiClient last read it from a reply's date
 * header; and the comic twins of BookPurchaseHelper's converters.
 */
public class ActivityPayTask {
    public static long timeOffset;

    public static void setTimeOffset(long offset) {
        timeOffset = offset;
    }

    /** A comic the server handed over, as the book table keeps it: it opens at its first chapter. */
    public static BookInfo toComicBookInfo(List<ComicChapterBean> chapters, BookDetailInfoResBean detail,
            boolean addToShelf, boolean hasRead, String readerFrom) {
        BookInfo book = BookPurchaseHelper.toBookInfo(null, detail, addToShelf, hasRead, readerFrom);
        book.bookType = 3;
        if (chapters != null && !chapters.isEmpty() && chapters.get(0) != null) {
            book.currentCatelogId = chapters.get(0).chapterId;
        }
        return book;
    }

    public static ComicCatalogInfo toComicCatalogInfo(ComicChapterBean chapter, String bookId) {
        ComicCatalogInfo catalog = new ComicCatalogInfo(bookId, chapter.chapterId);
        catalog.catalogName = chapter.chapterName;
        catalog.pages = chapter.pages;
        return catalog;
    }
}
