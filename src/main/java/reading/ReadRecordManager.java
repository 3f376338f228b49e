package reading;

import android.content.Context;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import app.core.BookDbHelper;

/**
 * Keeps where the user is reading: a book's current chapter, marked read now.
 */
public class ReadRecordManager {
    private static final ReadRecordManager INSTANCE = new ReadRecordManager();

    public static ReadRecordManager getInstance() {
        return INSTANCE;
    }

    public void saveRecord(Context context, BookInfo book, CatelogInfo catalog) {
        if (book == null || catalog == null) {
            return;
        }
        BookInfo record = new BookInfo();
        record.bookid = book.bookid;
        record.currentCatelogId = catalog.catelogid;
        record.hasRead = 1;
        record.time = System.currentTimeMillis() + "";
        BookDbHelper.updateBook(context, record);
    }
}
