package app.presenter;

import android.widget.Toast;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.PluginSpeechModel;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.reader.model.DzFile;

import app.core.BookDbHelper;
import app.http.TaskRunner;
import loader.AppContext2;
import loader.LoadResult;
import reader.control.PageController;

/**
 * What the reader's menus ask of the reading screen: the chapter shown, leaving, downloading the
 * rest of the book and speech. No speech engine can be had here: speech reports itself not
 * available and has no voice.
 */
public class ReaderPresenter {

    public final ReaderActivity activity;

    public ReaderPresenter(ReaderActivity activity) {
        this.activity = activity;
    }

    public ReaderActivity getActivity() {
        return activity;
    }

    public DzFile getCurrentFile() {
        return activity.readerLayout.getDocument();
    }

    public String getBookId() {
        DzFile file = getCurrentFile();
        return file == null ? null : file.bookId;
    }

    public String getChapterId() {
        DzFile file = getCurrentFile();
        return file == null ? null : file.chapterId;
    }

    public long getOffset() {
        DzFile file = getCurrentFile();
        return file == null ? 0 : file.updateTime;
    }

    public int getPageIndex() {
        PageController chapter = activity.readerLayout.readerController.getCurrentChapter();
        return chapter == null ? 0 : chapter.currentIndex;
    }

    public BookInfo getBookInfo() {
        String bookId = getBookId();
        return bookId == null ? null : BookDbHelper.findBookInfo(activity, bookId);
    }

    /** Only comments, no download, for books that are not the store's (bookfrom 2, local files). */
    public boolean isCommentOnly() {
        BookInfo book = getBookInfo();
        return book != null && book.bookfrom == 2;
    }

    /** "More" opens the book's detail page. */
    public void onMoreItemSelected() {
        activity.hideMenuPanel(true);
        String bookId = getBookId();
        if (bookId != null) {
            BookDetailActivity.launch(activity, bookId);
        }
    }

    public void finishReading(boolean saveProgress) {
        if (saveProgress) {
            activity.saveProgress();
        }
        activity.finish();
    }

    /** Fetches the chapters from the given one to the end that are not on the device yet, stopping at the first that can't be had. */
    public void downloadBook(final String bookId, final String chapterId) {
        Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookInfo book = BookDbHelper.findBookInfo(activity, bookId);
                CatelogInfo chapter = BookDbHelper.findCatalog(activity, bookId, chapterId);
                boolean done = true;
                while (book != null && chapter != null) {
                    if (!chapter.isAvailable(book.isSing())) {
                        LoadResult result = AppContext2.getInstance().loadBook(activity, bookId, chapter.catelogid, false);
                        if (result == null || !result.isSuccess()) {
                            done = false;
                            break;
                        }
                    }
                    chapter = BookDbHelper.getNextChapter(activity, chapter);
                }
                final boolean finished = done;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, finished ? "下载完成" : "下载中断", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void startSpeech(int from) {
        Toast.makeText(activity, "听书不可用", Toast.LENGTH_SHORT).show();
    }

    public void stopSpeech() {
    }

    public void setSpeechSpeed(String speed) {
    }

    public void setSpeechTimer(int option) {
    }

    public PluginSpeechModel getSpeechModel() {
        return null;
    }
}
