package com.tormedex.activity.guide;

import android.content.Context;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.ShelfRcbBooksInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.event.EventBusUtils;

import java.util.ArrayList;

import app.config.AppState;
import app.core.BookDbHelper;
import app.http.TaskRunner;
import app.reader.BookApi;

/**
 * At the first start, after the guide, puts the books the server recommends to a new user on the shelf (as books
 * the app put there), then tells the shelf to show them.
 */
public class GuideMarketingBooksHelper {

    private static final GuideMarketingBooksHelper INSTANCE = new GuideMarketingBooksHelper();

    public static GuideMarketingBooksHelper getInstance() {
        return INSTANCE;
    }

    public void getMarketingBooks() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                Context context = AppState.getContext();
                try {
                    ShelfRcbBooksInfo info = BookApi.getInstance(context)
                            .getShelfRecommend(new ArrayList<String>(), "guide", "0", 1);
                    if (info == null || info.books == null || info.books.isEmpty()) {
                        return;
                    }
                    for (BookDetailInfoResBean book : info.books) {
                        if (BookDbHelper.findBookInfo(context, book.bookId) != null) {
                            continue;
                        }
                        BookInfo bookInfo = new BookInfo();
                        bookInfo.bookid = book.bookId;
                        bookInfo.bookname = book.bookName;
                        bookInfo.author = book.author;
                        bookInfo.coverurl = book.coverWap;
                        bookInfo.introduction = book.introduction;
                        bookInfo.bookType = book.isComic ? 3 : book.isSingBook ? 2 : 1;
                        bookInfo.isdefautbook = 2;
                        bookInfo.addBookToShelf();
                        BookDbHelper.insertBook(context, bookInfo);
                    }
                    EventBusUtils.sendMessage(450001, "", null);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }
}
