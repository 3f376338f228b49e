package app.cloud;

import android.content.Context;
import android.text.TextUtils;

import app.config.AppState;
import app.core.BookDbHelper;
import app.core.PrefsStore;
import app.http.TaskRunner;
import app.reader.BookApi;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.event.EventBusUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf's built-in books: the ids the launch hands over are kept (saveInitData) and put on the
 * shelf with their details from the server (flush), once, while "is.book.init" tells the shelf it
 * is being prepared. The shelf can be reset to them.
 */
public class AppLogger {

    public static final String KEY_IMPORTED = "dz.sp.inner.books.imported";
    public static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public final Context context() {
        return AppState.getContext();
    }

    /** Keeps the built-in book ids; they are put on the shelf at the next flush. */
    public void saveInitData(ArrayList<String> bookIds) {
        if (bookIds == null || bookIds.isEmpty()) {
            return;
        }
        PrefsStore prefs = PrefsStore.initInstance(context());
        prefs.setShelfBookJson(new JSONArray(bookIds).toString());
        prefs.putBoolean(KEY_IMPORTED, false);
    }

    /** First start: the given ids, or those kept, go on the shelf. */
    public void init(ArrayList<String> bookIds) {
        saveInitData(bookIds);
        flush();
    }

    public void startUp() {
        init(null);
    }

    /** Teenager mode begins with the built-in books on its shelf. */
    public void initInnerBooks() {
        flush();
    }

    /** Built-in books are waiting to go on the shelf. */
    public boolean isOpened() {
        PrefsStore prefs = PrefsStore.initInstance(context());
        return !prefs.getBoolean(KEY_IMPORTED, false) && !savedIds().isEmpty();
    }

    /** Forgets the built-in books that have not gone on the shelf yet. */
    public void clear() {
        PrefsStore prefs = PrefsStore.initInstance(context());
        prefs.setShelfBookJson("0");
        prefs.putBoolean(KEY_IMPORTED, true);
    }

    /** The server asked for it: the shelf is emptied and gets the built-in books again. */
    public void resetShelfBooks() {
        PrefsStore.initInstance(context()).putBoolean(KEY_IMPORTED, false);
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookDbHelper.deleteBookRecords(context(), BookDbHelper.getShelfBooks(context()));
                importBooks();
            }
        });
    }

    /** Puts the kept built-in books on the shelf, in the background. */
    public void flush() {
        if (!isOpened()) {
            return;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                importBooks();
            }
        });
    }

    public final ArrayList<String> savedIds() {
        ArrayList<String> ids = new ArrayList<>();
        String json = PrefsStore.initInstance(context()).getShelfBookJson();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                if (!TextUtils.isEmpty(array.optString(i))) {
                    ids.add(array.optString(i));
                }
            }
        } catch (Exception e) {
            // "0" (nothing kept) is not a list.
        }
        return ids;
    }

    /** Runs off the main thread; the shelf is told to read its books again afterwards. */
    public final synchronized void importBooks() {
        PrefsStore prefs = PrefsStore.initInstance(context());
        ArrayList<String> ids = savedIds();
        if (ids.isEmpty()) {
            return;
        }
        prefs.putBoolean("is.book.init", false);
        try {
            BookDetailListBeanInfo details = BookApi.getInstance(context()).getBookDetailList(ids);
            List<BookInfoResBeanInfo.BookInfoResBean> list = details == null ? null : details.listBookDetailBean;
            if (list != null) {
                for (BookInfoResBeanInfo.BookInfoResBean bean : list) {
                    if (bean != null && bean.getBookDetailInfoResBean() != null) {
                        BookInfo book = BookPurchaseHelper.addToShelf(context(), bean.getBookChapterBeanList(),
                                bean.getBookDetailInfoResBean(), true, "init_book");
                        if (book != null) {
                            book.isdefautbook = 2;
                            BookDbHelper.updateBook(context(), book);
                        }
                    }
                }
                prefs.putBoolean(KEY_IMPORTED, true);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        } finally {
            prefs.putBoolean("is.book.init", true);
        }
        EventBusUtils.sendMessage(410031, "MainShelfFragment", null);
    }
}
