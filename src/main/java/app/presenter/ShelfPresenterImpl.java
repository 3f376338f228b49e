package app.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.cloud.CloudBookSyncTask;
import app.comic.select.BookShelfView;
import app.core.BookDbHelper;
import app.core.PrefsStore;
import app.http.TaskRunner;
import app.reader.BookApi;
import app.ui.list.BookOpenAnimator;
import app.widget.ToastUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookShelfActivityBean;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.bean.BookShelfTopOperation;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.view.shelf.BaseShelfView;

import java.util.ArrayList;
import java.util.List;

import reader.ReaderLauncher;

/**
 * The shelf tab's presenter: reads the shelf's books from BookDbHelper, keeps their names and
 * covers in step with the server, syncs the cloud shelf and opens books in the reader.
 */
public class ShelfPresenterImpl implements ShelfPresenter {

    public final Activity activity;
    public final BookShelfView shelfView;
    public final BookOpenAnimator bookOpenAnimator;
    public boolean destroyed;

    public ShelfPresenterImpl(Activity activity, BookShelfView view) {
        this.activity = activity;
        this.shelfView = view;
        this.bookOpenAnimator = new BookOpenAnimator(activity);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void openBook(BookInfo bookInfo, ImageView cover) {
        if (bookInfo == null || activity == null) {
            return;
        }
        // The book moves to the front of the shelf, which is ordered by its last reading time.
        BookInfo touched = new BookInfo();
        touched.bookid = bookInfo.bookid;
        touched.time = "" + System.currentTimeMillis();
        BookDbHelper.insertBook(activity, touched);

        CatelogInfo chapter = BookDbHelper.findCatalog(activity, bookInfo.bookid, bookInfo.currentCatelogId);
        if (!ReaderUtils.allowOpenDirect(bookInfo, chapter) || bookInfo.isSing()) {
            // Not stored yet (or an audio book, which plays): the launcher loads the chapter first.
            ReaderLauncher.open(activity, 1, 0, bookInfo.bookid, "", 0L, false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("catelog_info", chapter);
        // The animation posts 110015 to the shelf, which opens the reader when it ends.
        if (!bookOpenAnimator.startOpenBookAnimation(cover, 110015, "MainShelfFragment", bundle, bookInfo.bookid)) {
            ReaderUtils.intoReader(activity, chapter, chapter.currentPos);
            reloadAfterBookOpened();
        }
    }

    @Override
    public void onBookLongClick(String bookId) {
        shelfView.openManagerMode(bookId);
    }

    @Override
    public void refreshShelf() {
        reloadBooks(true, -1);
    }

    @Override
    public void loadShelf() {
        reloadBooks(false, -1);
    }

    /**
     * The shelf operation refreshOperationArea showed last; loadTopOperation shows it again on the
     * top view it may have just made.
     */
    private BookShelfOperation lastOperation;

    /** The shelf's operations, as the server's start combination (230) carries them; null when it can't be had. */
    private MakeUp230BeanInfo loadCombo() {
        try {
            return BookApi.getInstance(activity).getComboByFlags(false, false);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        }
    }

    @Override
    public void loadTopOperation() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                MakeUp230BeanInfo combo = loadCombo();
                final BookShelfTopOperation operation = combo == null ? null : combo.shelfTopOperation;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            shelfView.showTopOperation(operation);
                            // refreshOperationArea's answer may have come before this top view existed: bind it now.
                            if (lastOperation != null) {
                                shelfView.showOperationBanner(lastOperation, true);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void refreshBookDetails() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                syncBookDetails();
            }
        });
    }

    @Override
    public void showOperationArea() {
        refreshOperationArea();
    }

    @Override
    public void playCloseBookAnimation(RecyclerView recyclerView) {
        ImageView cover = null;
        RecyclerView.LayoutManager layoutManager = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (layoutManager != null) {
            for (int i = 0; i < layoutManager.getChildCount() && cover == null; i++) {
                View child = layoutManager.getChildAt(i);
                if (child instanceof BaseShelfView) {
                    BookInfo book = ((BaseShelfView) child).getBookInfo();
                    if (book != null && TextUtils.equals(book.bookid, bookOpenAnimator.getTag())) {
                        cover = ((BaseShelfView) child).getImageViewBookCover();
                    }
                }
            }
        }
        // Without the cover on screen the book closes to the middle of the shelf.
        bookOpenAnimator.startCloseBookAnimation(cover, 110016, "MainShelfFragment");
    }

    @Override
    public void closeBookDirect() {
        bookOpenAnimator.closeDirect(110016, "MainShelfFragment");
    }

    @Override
    public String getOpenedBookId() {
        return bookOpenAnimator.getTag();
    }

    @Override
    public void updateShelf(List<BookInfo> books, boolean local, boolean fromServer, final boolean cloudSync, int bannerIndex) {
        if (local) {
            reloadBooks(fromServer, bannerIndex);
        } else if (fromServer) {
            refreshBookDetails();
        }
        if (cloudSync && PrefsStore.initInstance(activity).isLoggedIn()) {
            syncCloudShelf(null);
        }
    }

    @Override
    public void reloadBooks(final boolean updates, int bannerIndex) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                loadLocalBooks();
                if (updates) {
                    syncBookDetails();
                }
            }
        });
    }

    /** Reads the shelf from the database and hands it to the view; runs off the main thread. */
    public final void loadLocalBooks() {
        final List<BookInfo> books;
        try {
            books = BookDbHelper.getShelfBooks(activity);
        } catch (Throwable e) {
            ALog.printStackTrace(e);
            TaskRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    shelfView.showEmptyPage();
                    shelfView.stopRefreshing();
                }
            });
            return;
        }
        if (destroyed) {
            return;
        }
        shelfView.showShelfBooks(books);
        TaskRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                shelfView.hideEmptyPage();
                shelfView.stopRefreshing();
            }
        });
    }

    /**
     * Asks the server for the details of the shelf's books and stores their names, authors and
     * covers; the shelf is read again when one changed. Runs off the main thread.
     */
    public final void syncBookDetails() {
        ArrayList<BookInfo> shelf = BookDbHelper.getShelfBooks(activity);
        ArrayList<String> ids = new ArrayList<>();
        for (BookInfo book : shelf) {
            if (!TextUtils.isEmpty(book.bookid) && !book.isMarketBook() && !book.isLocalBook()) {
                ids.add(book.bookid);
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        BookDetailListBeanInfo details;
        try {
            details = BookApi.getInstance(activity).getBookDetailList(ids);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return;
        }
        if (details == null || details.listBookDetailBean == null) {
            return;
        }
        boolean changed = false;
        for (BookInfoResBeanInfo.BookInfoResBean bean : details.listBookDetailBean) {
            if (bean == null || bean.bookDetailInfoResBean == null) {
                continue;
            }
            String id = bean.bookDetailInfoResBean.bookId;
            for (BookInfo book : shelf) {
                if (TextUtils.equals(book.bookid, id) && updateFrom(book, bean)) {
                    BookDbHelper.updateBook(activity, book);
                    changed = true;
                }
            }
        }
        if (changed && !destroyed) {
            loadLocalBooks();
        }
    }

    /** Copies the server's name, author and cover onto the book; true when one of them changed. */
    public static boolean updateFrom(BookInfo book, BookInfoResBeanInfo.BookInfoResBean bean) {
        String name = bean.bookDetailInfoResBean.bookName;
        String author = bean.bookDetailInfoResBean.author;
        String cover = bean.bookDetailInfoResBean.coverWap;
        boolean changed = false;
        if (!TextUtils.isEmpty(name) && !name.equals(book.bookname)) {
            book.bookname = name;
            changed = true;
        }
        if (!TextUtils.isEmpty(author) && !author.equals(book.author)) {
            book.author = author;
            changed = true;
        }
        if (!TextUtils.isEmpty(cover) && !cover.equals(book.coverurl)) {
            book.coverurl = cover;
            changed = true;
        }
        return changed;
    }

    @Override
    public void reloadAfterBookOpened() {
        // The reader saves the book's place as it opens; the shelf picks it up a little later.
        TaskRunner.executeDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    loadLocalBooks();
                }
            }
        }, 2000L);
    }

    @Override
    public void onShelfResumed() {
        reloadBooks(false, -1);
    }

    @Override
    public void refreshOperationArea() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                MakeUp230BeanInfo combo = loadCombo();
                if (combo == null) {
                    // Not had this time: the shelf keeps what it shows.
                    return;
                }
                final BookShelfOperation operation = combo.shelfOperation != null ? combo.shelfOperation : new BookShelfOperation();
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            lastOperation = operation;
                            shelfView.showOperationBanner(operation, true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void syncCloudShelf(String booksJson) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final LoginStatuCloudSysnBookBeanInfo result = BookApi.getInstance(activity).getCloudShelfSync(activity);
                    if (result != null && !destroyed) {
                        // The cloud's books that the shelf lacks are stored first; the result then reloads the shelf.
                        new CloudBookSyncTask(activity, result, new CloudBookSyncTask.SyncCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFail(String des) {
                                ToastUtils.showShortGravity(des);
                            }

                            @Override
                            public void onFinish() {
                                shelfView.showCloudSyncResult(result);
                            }
                        }).run();
                    }
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    @Override
    public void showActivityPopup(BookShelfActivityBean bean) {
        if (bean != null) {
            shelfView.showActivityBanner(bean);
        }
    }

    @Override
    public void openCloudShelf() {
        CloudBookShelfActivity.launch(activity);
    }

    @Override
    public void deleteBooks(final List<BookInfo> books) {
        if (books == null || books.isEmpty()) {
            return;
        }
        shelfView.showDialog();
        final List<BookInfo> toDelete = new ArrayList<>(books);
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookDbHelper.deleteBookRecords(activity, toDelete);
                BookDbHelper.deleteCloudRecords(activity, toDelete);
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        shelfView.dissMissDialog();
                        ToastUtils.showShortGravity("删除书籍成功");
                        shelfView.showEmptyShelf();
                    }
                });
                loadLocalBooks();
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
