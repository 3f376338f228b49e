package app.cloud;

import android.content.Context;

import com.dz.lib.utils.ALog;
import com.tormedex.database.bean.BookInfo;

import app.core.BookDbHelper;
import loader.AppContext2;

/**
 * Brings a stored book's catalogue up to date: adds the chapters the server has after the last
 * one stored. Posted to a background executor.
 */
public class CatalogDownloadTask implements Runnable {
    private final Context context;
    private final String bookId;

    public CatalogDownloadTask(Context context, String bookId) {
        this.context = context.getApplicationContext();
        this.bookId = bookId;
    }

    @Override
    public void run() {
        BookInfo book = BookDbHelper.findBookInfo(context, bookId);
        if (book == null) {
            return;
        }
        try {
            ALog.debug("CatalogDownloadTask", bookId + " new chapters: " + AppContext2.getInstance().loadCatalog(context, book));
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }
}
