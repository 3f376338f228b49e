package app.presenter;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;

import android.text.TextUtils;

import app.comic.select.CatalogView;
import app.core.BookDbHelper;
import app.http.TaskRunner;

/**
 * The audio catalogue: the book's stored chapters with the one playing marked. Choosing a chapter
 * makes it the book's current one and goes on to the player.
 */
public class CatalogPresenter {

    public final CatalogView view;
    public String bookId;
    public int currentIndex;

    public CatalogPresenter(CatalogView view) {
        this.view = view;
    }

    public void loadCatalog(final String bookId, final String catelogId) {
        this.bookId = bookId;
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<CatelogInfo> list = BookDbHelper.findCatalogList(view.getContext(), bookId);
                for (int i = 0; list != null && i < list.size(); i++) {
                    CatelogInfo info = list.get(i);
                    info.isSelected = TextUtils.equals(info.catelogid, catelogId);
                    if (info.isSelected) {
                        currentIndex = i;
                    }
                }
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        view.bindData(list == null ? new ArrayList<CatelogInfo>() : list);
                    }
                });
            }
        });
    }

    public void loadBookInfo(String bookId) {
        BookInfo book = BookDbHelper.findBookInfo(view.getContext(), bookId);
        if (book != null) {
            view.setBookInfo(book);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void onCloseClick() {
        view.finshSelfByAnim(null, false);
    }

    /** The chosen chapter becomes the book's current one, and the player opens on it. */
    public void onCatalogClick(CatelogInfo info) {
        BookInfo book = BookDbHelper.findBookInfo(view.getContext(), info.bookid);
        if (book == null) {
            view.finshSelfByAnim(null, false);
            return;
        }
        book.currentCatelogId = info.catelogid;
        BookDbHelper.updateBook(view.getContext(), book);
        view.finshSelfByAnim(book, true);
    }
}
