package com.tormedex.activity.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.activity.comic.ComicActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.reader.model.DzFile;

import app.core.BookDbHelper;
import app.widget.ToastUtils;

/**
 * Opens a stored chapter in the reader (text books) or the comic viewer.
 */
public class ReaderUtils {

    /** The reader's document for a chapter of a book: its file, ids and names. */
    public static DzFile generateDoc(Context context, BookInfo book, CatelogInfo chapter) {
        DzFile doc = new DzFile();
        doc.bookId = chapter.bookid;
        doc.chapterId = chapter.catelogid;
        doc.filePath = chapter.path;
        doc.title = chapter.catelogname;
        doc.author = chapter.catelogid;
        if (book != null) {
            doc.name = book.bookname;
            doc.url = book.author;
            doc.coverUrl = book.coverurl;
            doc.vip = book.isVipBook();
        }
        return doc;
    }

    /** Opens the chapter at the given position; the reader reads the position from updateTime. */
    public static void intoReader(Context context, CatelogInfo chapter, long position) {
        if (context == null || chapter == null) {
            return;
        }
        BookInfo book = BookDbHelper.findBookInfo(context, chapter.bookid);
        DzFile doc = generateDoc(context, book, chapter);
        doc.updateTime = position;
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra("docInfo", doc);
        intent.putExtra("openFrom", context.getClass().getName());
        context.startActivity(intent);
    }

    public static void intoReader(Activity activity, ComicCatalogInfo chapter, boolean fromShelf) {
        intoReader(activity, chapter, fromShelf, "");
    }

    public static void intoReader(Activity activity, ComicCatalogInfo chapter, boolean fromShelf, String from) {
        if (activity == null || chapter == null) {
            return;
        }
        ComicActivity.launch(activity, BookDbHelper.findBookInfo(activity, chapter.bookId), chapter, from);
    }

    /** A stored chapter opens without a download when it is readable for this kind of book. */
    public static boolean allowOpenDirect(BookInfo book, CatelogInfo chapter) {
        return book != null && chapter != null && chapter.isAvailable(book.isSing());
    }

    /** Opens the book where the user left it, when that chapter is stored and readable. */
    public static void continueReadBook(Activity activity, BookInfo book) {
        CatelogInfo chapter = BookDbHelper.findCatalog(activity, book.bookid, book.currentCatelogId);
        if (allowOpenDirect(book, chapter)) {
            intoReader(activity, chapter, chapter.currentPos);
        }
    }

    public static void dialogOrToast(Activity activity, String message) {
        dialogOrToast(activity, message, false, null);
    }

    /** Why a book could not open: in a dialog when asked and the screen is still up, else a toast. */
    public static void dialogOrToast(Activity activity, String message, boolean asDialog, String bookId) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (asDialog && activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        } else {
            ToastUtils.showShortGravity(message);
        }
    }
}
