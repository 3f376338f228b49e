package app.book;

import android.content.Context;

import com.tormedex.database.bean.BookInfo;

import app.core.BookDbHelper;
import app.http.TaskRunner;

/**
 * What paying for a book does to the stored book: a book the user pays for goes on the shelf.
 */
public class BookHelper {

    public static void onPay(final Context context, final String bookId) {
        final Context app = context.getApplicationContext();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookInfo book = BookDbHelper.findBookInfo(app, bookId);
                if (book != null && book.isAddBook != 2) {
                    book.addBookToShelf();
                    BookDbHelper.updateBook(app, book);
                }
            }
        });
    }
}
