package app.cloud;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.PackBook;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.config.AppState;
import app.core.BookDbHelper;
import reader.ReaderLauncher;

/**
 * Stores books the server handed over (a book's detail and its chapters, or a pack of books bought or given)
 * in the book and catalogue tables, on the shelf when asked, and opens them.
 */
public class BookPurchaseHelper {

    public static BookInfo toBookInfo(List<BookInfoResBeanInfo.ChapterInfo> chapters, BookDetailInfoResBean detail,
            boolean addToShelf, boolean hasRead, String readerFrom) {
        BookInfo book = new BookInfo();
        book.bookid = detail.bookId;
        book.bookname = detail.bookName;
        book.author = detail.author;
        book.coverurl = detail.coverWap;
        book.introduction = detail.introduction;
        book.marketId = detail.marketId;
        book.marketStatus = detail.marketStatus;
        book.bookType = detail.isComic ? 3 : detail.isSingBook ? 2 : 1;
        book.hasRead = hasRead ? 1 : 2;
        book.readerFrom = readerFrom;
        book.time = System.currentTimeMillis() + "";
        if (chapters != null && !chapters.isEmpty() && chapters.get(0) != null) {
            book.currentCatelogId = chapters.get(0).chapterId;
        }
        if (addToShelf) {
            book.addBookToShelf();
        }
        return book;
    }

    public static CatelogInfo toCatalogInfo(BookInfoResBeanInfo.ChapterInfo chapter, String bookId) {
        CatelogInfo catalog = new CatelogInfo(bookId, chapter.chapterId);
        catalog.catelogname = chapter.chapterName;
        catalog.ispay = chapter.isCharge;
        catalog.payUrl = chapter.url;
        catalog.isdownload = "1";
        return catalog;
    }

    /** Stores the book and its chapters; the book is on the shelf when addToShelf is set. */
    public static BookInfo saveBookInfo(Context context, List<BookInfoResBeanInfo.ChapterInfo> chapters,
            BookDetailInfoResBean detail, boolean addToShelf, String readerFrom) {
        if (detail == null || TextUtils.isEmpty(detail.bookId)) {
            return null;
        }
        BookInfo book = toBookInfo(chapters, detail, addToShelf, false, readerFrom);
        BookDbHelper.insertBook(context, book);
        purchaseChapters(context, chapters, detail.bookId, null);
        return book;
    }

    public static BookInfo addToShelf(Context context, List<BookInfoResBeanInfo.ChapterInfo> chapters,
            BookDetailInfoResBean detail, boolean addToShelf, String readerFrom) {
        return saveBookInfo(context, chapters, detail, addToShelf, readerFrom);
    }

    /** Stores the book and opens it in the reader. */
    public static void openBook(Activity activity, List<BookInfoResBeanInfo.ChapterInfo> chapters,
            BookDetailInfoResBean detail, boolean addToShelf, String readerFrom) {
        BookInfo book = saveBookInfo(activity, chapters, detail, addToShelf, readerFrom);
        if (book != null) {
            ReaderLauncher.open(activity, 1, -1, book.bookid, book.currentCatelogId, 0L, false);
        }
    }

    /** Stores the chapters of a book in its catalogue, as the server describes them (paid or not). */
    public static void purchaseChapters(Context context, List<BookInfoResBeanInfo.ChapterInfo> chapters, String bookId,
            String openFrom) {
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        ArrayList<CatelogInfo> catalogs = new ArrayList<>();
        for (BookInfoResBeanInfo.ChapterInfo chapter : chapters) {
            if (chapter != null && !TextUtils.isEmpty(chapter.chapterId)) {
                CatelogInfo catalog = toCatalogInfo(chapter, bookId);
                catalog.openFrom = openFrom;
                catalogs.add(catalog);
            }
        }
        BookDbHelper.insertCatalogs(context, catalogs);
    }

    /** Puts the books of a pack the user bought on the shelf. */
    public static void handlePackBook(Context context, PackBook packBook, String source) {
        if (packBook == null || packBook.books == null) {
            return;
        }
        for (PackBook.PackBookInfo info : packBook.books) {
            if (info != null && info.book != null) {
                saveBookInfo(context, null, info.book, true, source);
            }
        }
    }

    /** Puts the books of a pack on the shelf, recording the book and chapter the pack came from. */
    public static void addPackBooks(PackBook packBook, String bookType, String bookId, String bookName, String searchScr,
            String chapterId, String chapterName, String chapterIndex) {
        String from;
        try {
            from = new JSONObject().put("bookType", bookType).put("bookId", bookId).put("bookName", bookName)
                    .put("searchScr", searchScr).put("chapterId", chapterId).put("chapterName", chapterName)
                    .put("chapterIndex", chapterIndex).toString();
        } catch (Exception e) {
            from = null;
        }
        handlePackBook(AppState.getContext(), packBook, from);
    }
}
