package app.presenter;


import app.cloud.BookPurchaseHelper;
import app.core.BookDbHelper;
import app.http.TaskRunner;
import app.reader.BookApi;
import app.widget.ToastUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.CloudShelfReadingRecordBean;
import com.tormedex.bean.CloudShelfReadingRecordBookInfoBean;
import com.tormedex.database.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

import reader.ReaderLauncher;

/**
 * The cloud shelf (the books the user read, kept by the server): its pages, and each book's
 * continue reading, add to the shelf and removal.
 */
public class CloudShelfPresenter {

    public final CloudBookShelfActivity view;
    public int page = 1;

    public CloudShelfPresenter(CloudBookShelfActivity view) {
        this.view = view;
    }

    /** The first page again, or the next one. */
    public void load(final boolean more) {
        page = more ? page + 1 : 1;
        final int requested = page;
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                CloudShelfReadingRecordBean result = null;
                try {
                    result = BookApi.getInstance(view).getCloudShelfRecord("", String.valueOf(requested));
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final CloudShelfReadingRecordBean page = result;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (page == null) {
                            if (more && CloudShelfPresenter.this.page == requested) {
                                CloudShelfPresenter.this.page = requested - 1;
                            }
                            view.showNoNetView();
                        } else {
                            view.setBooks(page.bookList, requested == 1, page.isMore);
                        }
                    }
                });
            }
        });
    }

    public void openBook(BookInfo bookInfo) {
        ReaderLauncher.open(view, 1, 0, bookInfo.bookid, "", 0L, false);
    }

    /** Removes the book from the cloud shelf's list and the records kept here. */
    public void deleteBook(final CloudShelfReadingRecordBookInfoBean book) {
        view.removeBook(book);
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookInfo record = new BookInfo();
                record.bookid = book.bookId;
                List<BookInfo> records = new ArrayList<>();
                records.add(record);
                BookDbHelper.deleteCloudRecords(view, records);
            }
        });
    }

    /** Fetches the book's details and puts it on the shelf. */
    public void addBookToShelf(final String bookId, boolean comic) {
        view.showDialogByType(0);
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookInfo added = null;
                try {
                    BookInfoResBeanInfo info = BookApi.getInstance(view).getBookInfoRes(bookId, 1);
                    BookInfoResBeanInfo.BookInfoResBean bean = info == null ? null : info.getBookInfoBean();
                    if (bean != null) {
                        added = BookPurchaseHelper.addToShelf(view, bean.getBookChapterBeanList(),
                                bean.getBookDetailInfoResBean(), true, CloudBookShelfActivity.class.getSimpleName());
                    }
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final boolean ok = added != null;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        view.dissMissDialog();
                        ToastUtils.showShortGravity(ok ? "已加入书架" : "加入书架失败");
                        if (ok) {
                            view.refresh();
                        }
                    }
                });
            }
        });
    }
}
