package reader;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;

import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import app.core.BookDbHelper;
import app.http.TaskRunner;
import loader.AppContext2;
import loader.LoadResult;

/**
 * Opens a book in the reader (an audio book in the player): at once when the chapter is stored and
 * readable, else after the loader has fetched it. Also leaves the app from screens that can end it.
 */
public class ReaderLauncher {

    public static void open(Activity activity, int type, int index, String bookId, String chapterId, long position,
                            boolean autoBuy) {
        open(activity, type, index, bookId, chapterId, position, autoBuy, 0, null, false);
    }

    public static void open(Activity activity, int type, int index, String bookId, String chapterId, long position,
                            boolean autoBuy, int from) {
        open(activity, type, index, bookId, chapterId, position, autoBuy, from, null, false);
    }

    /**
     * Opens bookId at chapterId and position (the saved chapter and place when chapterId is empty);
     * type 3 opens the book's detail page instead.
     * readerFrom, the JSON naming where the book was opened from, is kept on the book for reports.
     * A failed load shows its reason, in a dialog when withDialog is set.
     */
    public static void open(final Activity activity, int type, int index, final String bookId, String chapterId,
                            final long position, boolean autoBuy, int from, String readerFrom,
                            final boolean withDialog) {
        if (activity == null || TextUtils.isEmpty(bookId)) {
            return;
        }
        if (type == 3) {
            BookDetailActivity.launch(activity, bookId);
            return;
        }
        BookInfo book = BookDbHelper.findBookInfo(activity, bookId);
        if (book != null && !TextUtils.isEmpty(readerFrom)) {
            book.readerFrom = readerFrom;
            BookDbHelper.updateBook(activity, book);
        }
        final boolean savedPlace = TextUtils.isEmpty(chapterId);
        final String cid = savedPlace && book != null ? book.currentCatelogId : chapterId;
        CatelogInfo chapter = TextUtils.isEmpty(cid) ? null : BookDbHelper.findCatalog(activity, bookId, cid);
        if (ReaderUtils.allowOpenDirect(book, chapter) && !book.isSing()) {
            ReaderUtils.intoReader(activity, chapter, savedPlace ? chapter.currentPos : position);
            return;
        }
        TaskRunner.execute(new Runnable() {
            public void run() {
                final LoadResult result = AppContext2.getInstance().loadBook(activity, bookId, cid, false);
                TaskRunner.runOnMain(new Runnable() {
                    public void run() {
                        if (result != null && result.isSuccess() && result.isSing()) {
                            result.bookInfo.currentCatelogId = result.catelogInfo.catelogid;
                            AudioActivity.launch(activity, result.bookInfo, false);
                        } else if (result != null && result.isSuccess() && result.catelogInfo != null) {
                            CatelogInfo loaded = BookDbHelper.findCatalog(activity, result.catelogInfo.bookid,
                                    result.catelogInfo.catelogid);
                            ReaderUtils.intoReader(activity, loaded != null ? loaded : result.catelogInfo,
                                    savedPlace ? result.catelogInfo.currentPos : position);
                        } else {
                            ReaderUtils.dialogOrToast(activity, result == null ? null : result.getMessage(activity),
                                    withDialog, bookId);
                        }
                    }
                });
            }
        });
    }

    /** Closes every screen of the app; killProcess then ends the process too. */
    public static void exitApp(Activity activity, boolean killProcess) {
        if (activity != null) {
            activity.finishAffinity();
        }
        if (killProcess) {
            Process.killProcess(Process.myPid());
        }
    }

    /** A screen opened on its own (from a push) returns to the main screen when left. */
    public static void handleExit(Activity activity) {
        if (activity.isTaskRoot()) {
            Main2Activity.launch(activity);
        }
    }
}
