package app.cloud;

import android.app.Activity;
import android.content.Context;

import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.BookDbHelper;
import util.ActivityPayTask;

/** BookPurchaseHelper's comic twin: stores a comic the server handed over and opens it in the comic viewer. */
public class ComicPurchaseHelper {

    public static void openBook(Activity activity, List<ComicChapterBean> chapters, BookDetailInfoResBean detail,
            boolean addToShelf, String readerFrom) {
        if (detail == null || chapters == null || chapters.isEmpty()) {
            return;
        }
        BookInfo book = saveComic(activity, chapters, detail, addToShelf, true, readerFrom);
        ReaderUtils.intoReader(activity, ActivityPayTask.toComicCatalogInfo(chapters.get(0), book.bookid), false);
    }

    /** Stores the comic and its episodes, as BookPurchaseHelper.saveBookInfo does a book and its chapters. */
    public static BookInfo saveComic(Context context, List<ComicChapterBean> chapters, BookDetailInfoResBean detail,
            boolean addToShelf, boolean hasRead, String readerFrom) {
        BookInfo book = ActivityPayTask.toComicBookInfo(chapters, detail, addToShelf, hasRead, readerFrom);
        BookDbHelper.insertBook(context, book);
        List<ComicCatalogInfo> catalogs = new ArrayList<>();
        for (ComicChapterBean chapter : chapters) {
            catalogs.add(ActivityPayTask.toComicCatalogInfo(chapter, book.bookid));
        }
        BookDbHelper.insertComicCatalogs(context, catalogs);
        return book;
    }
}
