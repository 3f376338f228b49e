/*
 * Drives a book shelf hosted by a TeenagerActivity: it loads the shelf list from the local
 * database, deletes books and opens a tapped book in the reader. Opening runs onBookClick →
 * openChapter. openChapter opens a locally available chapter, loads a missing one through
 * loadChapterObservable, or first fetches the catalog from the server in requestCatalogAndOpen.
 * Every successful path ends in intoReader, which records the open, plays the cover animation and
 * schedules a shelf reload. Work runs on RxJava io or background runners, results return to the
 * main thread, and Rx subscriptions are kept in disposableManager. The view's context must be a
 * TeenagerActivity, because several methods cast it.
 */
package app.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.StatisticsManager;
import app.ui.list.BookOpenAnimator;
import app.reader.BookApi;
import app.cloud.BookPurchaseHelper;
import app.cloud.ChapterRequest;
import app.core.BookDbHelper;
import app.core.MemoryUtils;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.StyleConfig;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import reader.BackgroundExecutor;
import loader.AppContext2;
import loader.LoadResult;
import rx.DisposableManager;
import app.http.TaskRunner;
import app.comic.select.BookShelfManageView;
import app.widget.ToastUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.teenager.TeenagerActivity;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.view.HeaderAndFooterRecyclerView;
import com.tormedex.view.teenager.TeeShelfItemBookView;

import java.util.ArrayList;
import java.util.List;

public class TeeShelfPresenter {
    /**
     * Holds the Rx subscriptions under the keys "requestBooKCate" and "loadChapter".
     */
    public DisposableManager disposableManager = new DisposableManager();
    /**
     * Created in the constructor. Its tag is matched against book ids in playCoverTransition to
     * find the cover to animate shut.
     */
    public BookOpenAnimator bookShelfHelper;
    public Activity activity;
    public BookShelfManageView shelfView;
    /**
     * Sliding window of the last two tap times (uptime millis) used by intoReader to drop fast
     * repeat taps.
     */
    public long[] clickTimes = new long[2];

    public TeeShelfPresenter(FragmentActivity context, BookShelfManageView view) {
        shelfView = view;
        activity = context;
        bookShelfHelper = new BookOpenAnimator(context);
    }

    /**
     * Returns the animator's tag, or an empty string when the helper is null.
     */
    public CharSequence getSelectedTitle() {
        if (bookShelfHelper != null) {
            return bookShelfHelper.getTag();
        }
        return "";
    }

    /**
     * Deletes on TaskRunner, so the caller returns before the rows are gone. An empty list skips
     * both deletes. The list is read later on the other thread, so callers should not change it
     * afterwards.
     */
    public final void removeBooksLocally(final List<BookInfo> books) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (books.size() > 0) {
                    BookDbHelper.deleteBookRecords(activity, books);
                    BookDbHelper.deleteCloudRecords(activity, books);
                }
            }
        });
    }

    /**
     * Shows the activity's progress dialog, then on the io scheduler asks BookApi for chapter info
     * at the book's current catalog id. Only a public status of "0" leads to storing the returned
     * chapters and looking up a catalog. Any other status emits null, which ends in the same error
     * toast and dialog dismissal as a thrown exception.
     */
    public final void requestCatalogAndOpen(final BookInfo bookInfo, final ImageView imageCover) {
        final TeenagerActivity teenagerActivity = (TeenagerActivity) shelfView.getContext();
        if (teenagerActivity != null) {
            teenagerActivity.showDialog();
        }

        Observable.create(new ObservableOnSubscribe<CatelogInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<CatelogInfo> emitter) {
                        try {
                            BookInfoResBeanInfo.ChapterInfoResBeanInfo chapterInfoResBeanInfo = BookApi.getInstance(teenagerActivity)
                                    .getChapterInfo(bookInfo, bookInfo.marketId, "", "", bookInfo.currentCatelogId, "");

                            CatelogInfo targetCatelog = null;
                            if ("0".equals(chapterInfoResBeanInfo.getPublicBean().getStatus())) {
                                List<BookInfoResBeanInfo.ChapterInfo> chapterInfoList = chapterInfoResBeanInfo.getChapterInfoList();
                                if (chapterInfoList != null && !chapterInfoList.isEmpty()) {
                                    List<BookInfoResBeanInfo.ChapterInfo> chapters = new ArrayList<>();
                                    chapters.addAll(chapterInfoList);
                                    BookPurchaseHelper.purchaseChapters(teenagerActivity, chapters, bookInfo.bookid, null);
                                }

                                // Prefers the catalog the reader was on. If it is not in the
                                // database, it falls back to the book's first catalog.
                                targetCatelog = BookDbHelper.findCatalog(teenagerActivity, bookInfo.bookid, bookInfo.currentCatelogId);
                                if (targetCatelog == null) {
                                    targetCatelog = BookDbHelper.getFirstCatelogInfo(teenagerActivity, bookInfo.bookid);
                                }
                            }

                            emitter.onNext(targetCatelog);
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CatelogInfo>() {
                    @Override
                    public void onNext(CatelogInfo value) {
                        if (value != null) {
                            // A catalog was found, so its content is loaded and the book is
                            // opened; loadChapterThenOpen dismisses the dialog.
                            loadChapterThenOpen(teenagerActivity, bookInfo, value, imageCover);
                        } else {
                            ToastUtils.showShortGravity(teenagerActivity.getResources().getString(2131755697));
                            teenagerActivity.dissMissDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showShortGravity(teenagerActivity.getResources().getString(2131755697));
                        teenagerActivity.dissMissDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so the request can be disposed with the other subscriptions.
                        if (!d.isDisposed()) {
                            disposableManager.addDisposable("requestBooKCate", d);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Entry point for text catalogs: forwards to intoReader with no comic catalog.
     */
    public final void openBook(TeenagerActivity teenagerActivity, BookInfo bookInfo, CatelogInfo catelogInfo, ImageView imageCover) {
        intoReader(teenagerActivity, bookInfo, catelogInfo, null, imageCover);
    }

    /**
     * The dialog is dismissed, delete is re-enabled and the success toast is shown as soon as the
     * background delete has been queued, before the database rows are removed.
     */
    public void deleteBooks(List<BookInfo> list) {
        TeenagerActivity teenagerActivity = (TeenagerActivity) shelfView.getContext();
        if (teenagerActivity != null) {
            teenagerActivity.showDialog(shelfView.getContext().getString(2131755989));
        }

        removeBooksLocally(list);

        teenagerActivity.dissMissDialog();
        shelfView.setDeleteEnabled(true);
        ToastUtils.showShortGravity("删除书籍成功");
    }

    /**
     * Loads the chapter on the io scheduler and reacts on the main thread. Every outcome dismisses
     * the dialog. A null result or an error shows the same generic message. An unsuccessful result
     * shows its own message through dialogOrToast. Success reopens the book.
     */
    public final void loadChapterThenOpen(final TeenagerActivity teenagerActivity, final BookInfo bookInfo, final CatelogInfo catalog, final ImageView imageCover) {
        Disposable disposable = loadChapterObservable(teenagerActivity, bookInfo, catalog)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<LoadResult>() {
                    @Override
                    public void onNext(LoadResult value) {
                        teenagerActivity.dissMissDialog();

                        if (null==value) {
                            ALog.info("LoadResult null");
                            teenagerActivity.showMessage(2131755608);

                        } else {

                            if (value.isSuccess()) {
                                // Reads the catalog back from the database so the reader receives
                                // the stored row after loading, not the copy passed in.
                                CatelogInfo latestCatalog = BookDbHelper.findCatalog(teenagerActivity, catalog.bookid, catalog.catelogid);
                                openBook(teenagerActivity, bookInfo, latestCatalog, imageCover);

                            } else {
                                ALog.info("LoadResult:" + value.message);
                                ReaderUtils.dialogOrToast(teenagerActivity, value.getMessage(shelfView.getContext()));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ALog.error("load ex:" + e.getMessage());
                        teenagerActivity.dissMissDialog();
                        teenagerActivity.showMessage(2131755608);
                    }

                    @Override
                    public void onComplete() {
                        ALog.info("load onComplete");
                    }
                });
        // Stored under "loadChapter" with the other subscriptions in disposableManager.
        disposableManager.addDisposable("loadChapter", disposable);
    }

    /**
     * Logs three analytics events and clears the animator's open flag if it is set, then starts
     * the open path in openChapter.
     */
    public void onBookClick(BookInfo book, ImageView imageCover) {
        StatisticsManager.getInstance().logEvent("sj", "book", book.bookid, null, null);
        StatisticsHelper.logErrorWithCode(shelfView.getContext(), "c002", "打开图书", 1);
        StatisticsHelper.logEventCount(shelfView.getContext(), "b_shelf", "book_shelf_readerinto_value", 1L);

        if (bookShelfHelper.getOpenFlag().get()) {
            bookShelfHelper.getOpenFlag().set(false);
        }
         openChapter(book,imageCover);
    }

    /**
     * Shelf mode "0" returns the shelf books and "1" returns the read-history books. Any other
     * mode returns null, which loadBooksFromLocal treats as nothing to show.
     */
    public final List<BookInfo> getBooksByType() {
        PrefsStore preferences = PrefsStore.initInstance(shelfView.getContext());
        final String viewType = preferences.getShelfMode();

        if (TextUtils.equals(viewType, "0")) {
            return BookDbHelper.getShelfBooks(shelfView.getContext());
        } else if (TextUtils.equals(viewType, "1")) {
            return BookDbHelper.queryReadBooks(shelfView.getContext());
        } else {
            return null;
        }
    }

    /**
     * Queries the database on BackgroundExecutor and reports any Throwable wrapped with a fixed
     * tag instead of rethrowing. showBooks is called from inside the posted runnable; nothing here
     * switches to the main thread.
     */
    public void loadBooksFromLocal() {
        ALog.debug("TeeShelfPresenter getBookFromLocal");

        BackgroundExecutor.getDefault().post(new Runnable() {
            @Override
            public void run() {
                List<BookInfo> data = null;
                try {
                    data = getBooksByType();
                } catch (Throwable e1) {
                    StatisticsHelper.reportException(new Throwable("dz:getBookFromLocal", e1));
                }

                if (data != null) {
                    shelfView.showBooks(data);
                    ALog.debug("refreshShelf", "getBookFromLocal  setBookShlefData addItems");
                }
            }
        });
    }

    /**
     * Three cases. A catalog that is found and available opens at once. A catalog that is found
     * but not available gets a dialog, has its download flag set to "1" before loading begins, and
     * is loaded and then opened. A catalog that is not found shows a toast for bookfrom 2, and for
     * any other source is fetched from the server.
     */
    public final void openChapter(final BookInfo book, final ImageView imageCover) {
        CatelogInfo catalog = BookDbHelper.findCatalog(shelfView.getContext(), book.bookid, book.currentCatelogId);
        if (catalog != null) {
            if (catalog.isAvailable(book.isSing())) {
                openBook((TeenagerActivity) shelfView.getContext(), book, catalog, imageCover);
            } else {
                TeenagerActivity teenagerActivity = (TeenagerActivity) shelfView.getContext();
                teenagerActivity.showDialog();
                markCatalogDownloaded(book, catalog);
                loadChapterThenOpen(teenagerActivity, book, catalog, imageCover);
            }
        } else {
            if (book.bookfrom == 2) {
                ToastUtils.showShortRes(2131755522);
                shelfView.dissMissDialog();
            } else {
                requestCatalogAndOpen(book, imageCover);
            }
        }
    }

    /**
     * Clears the view's book selection; it does not reload the list.
     */
    public void onRefreshShelf() {
        shelfView.clearSelectedBooks();
    }

    /**
     * First stores a BookInfo carrying only the book id and the current time in millis, recording
     * the open. A landscape large screen or low memory (below 512 as reported by MemoryUtils)
     * opens the reader directly, with no animation, no tap filtering and no shelf reload.
     * Otherwise the work is posted to the UI thread.
     */
    public final void intoReader(final TeenagerActivity teenagerActivity, final BookInfo book,
                            final CatelogInfo catalogInfo, final ComicCatalogInfo comicCatalogInfo,
                            final ImageView imageView) {
        final BookInfo copy = new BookInfo();
        copy.time = "" + System.currentTimeMillis();
        copy.bookid = book.bookid;
        BookDbHelper.insertBook(teenagerActivity, copy);

        if (StyleConfig.isLandscapeMode(teenagerActivity) && StyleConfig.isLargeScreen(teenagerActivity)) {
            if (book.isComic()) {
                ReaderUtils.intoReader(teenagerActivity, comicCatalogInfo, true);
            } else {
                ReaderUtils.intoReader(teenagerActivity, catalogInfo, catalogInfo.currentPos);
            }

            return;
        }

        long curRemain = MemoryUtils.getAvailableMemory();
        if (curRemain < 512L) {
            if (book.isComic()) {
                ReaderUtils.intoReader(teenagerActivity, comicCatalogInfo, true);
            } else {
                ReaderUtils.intoReader(teenagerActivity, catalogInfo, catalogInfo.currentPos);
            }

            return;
        }

        teenagerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (clickTimes == null) {
                    clickTimes = new long[2];
                }

                // ignore a second tap that follows the previous one within 500 ms
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // Example: the window holds [1000, 1000] after the shift and a tap at 1300 makes
                // it [1000, 1300]. Since 1300 < 1500 the tap is ignored. A later tap at 2000 gives
                // [1300, 2000] and proceeds. The very first tap compares against 0.
                if (clickTimes[1] >= (clickTimes[0] + 500L)) {
                    Bundle bundle = new Bundle();
                    if (book.isComic()) {
                        bundle.putSerializable("catelog_info", comicCatalogInfo);
                        bundle.putBoolean("is_comic_catelog", true);
                    } else {
                        bundle.putSerializable("catelog_info", catalogInfo);
                    }

                    // Packs the comic or text catalog into the bundle for the animation. If the
                    // animator reports it did not start, the reader is opened directly instead.
                    boolean needTranslate = bookShelfHelper.startOpenBookAnimation(imageView, 110015, "TeeShelfFragment", bundle, copy.bookid);
                    if (!needTranslate) {
                        if (book.isComic()) {
                            ReaderUtils.intoReader(teenagerActivity, comicCatalogInfo, true);
                        } else {
                            ReaderUtils.intoReader(teenagerActivity, catalogInfo, catalogInfo.currentPos);
                        }
                    }

                    // Runs only for taps that pass the filter, and reloads the shelf two seconds
                    // later.
                    scheduleBookLoad();
                }
            }
        });
    }

    /**
     * Shelf mode "1" plays the close animation with no cover. Mode "0" scans the visible rows for
     * the item whose book id equals the animator's tag and animates toward its cover, or with no
     * cover if none is visible. Any other mode plays nothing.
     */
    public void playCoverTransition(HeaderAndFooterRecyclerView recyclerView) {
        PrefsStore preferences = PrefsStore.initInstance(shelfView.getContext());
        String viewMode = preferences.getShelfMode();

        if ("1".equals(viewMode)) {
            bookShelfHelper.startCloseBookAnimation(null, 110016, "TeeShelfFragment");
        } else if ("0".equals(viewMode)) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int count = layoutManager.getChildCount();
            ImageView imageView = null;

            boolean isPlayAnim = false;
            for (int i = 0; i < count; i++) {
                View childView = layoutManager.getChildAt(i);
                if (childView instanceof TeeShelfItemBookView) {
                    TeeShelfItemBookView bookView = (TeeShelfItemBookView) childView;
                    BookInfo bi = bookView.getBookInfo();
                    if (bi != null && TextUtils.equals(bi.bookid, bookShelfHelper.getTag())) {
                        imageView = bookView.getImageViewBookCover();
                    }
                }

                // Checked after each child, so the loop stops at the first matching row.
                if (imageView != null) {
                    bookShelfHelper.startCloseBookAnimation(imageView, 110016, "TeeShelfFragment");
                    isPlayAnim = true;
                    break;
                }
            }

            if (!isPlayAnim) {
                bookShelfHelper.startCloseBookAnimation(null, 110016, "TeeShelfFragment");
            }
        }
    }

    /**
     * Waits 2000 ms on TaskRunner before reloading the shelf from the database.
     */
    public final void scheduleBookLoad() {
        TaskRunner.executeDelayed(new Runnable() {
            @Override
            public void run() {
                loadBooksFromLocal();
            }
        }, 2000L);
    }

    /**
     * Acts only when the flag is "0". It updates the passed catalog in memory and writes an update
     * object holding just the two ids and the new flag, not the whole catalog.
     */
    public final void markCatalogDownloaded(BookInfo book, CatelogInfo catalog) {
        if (catalog != null && "0".equals(catalog.isdownload)) {
            catalog.isdownload = "1";
            CatelogInfo updater = new CatelogInfo(book.bookid, catalog.catelogid);
            updater.isdownload = catalog.isdownload;
            BookDbHelper.updateCatalog(shelfView.getContext(), updater);
        }
    }

    /**
     * Builds a chapter request with source "3", type "10" and the host activity's simple class
     * name as page name. It then loads on whichever thread subscribes (io in loadChapterThenOpen),
     * attaches the catalog to a non-null result, and emits it once before completing.
     */
    public Observable<LoadResult> loadChapterObservable(final TeenagerActivity teenagerActivity,
                                                        final BookInfo book, final CatelogInfo catalog) {
        return Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoadResult> emitter) throws Exception {
                ChapterRequest chapterRequest = new ChapterRequest("3", book);
                chapterRequest.pageName = ((TeenagerActivity) shelfView.getContext()).getActivity().getClass()
                        .getSimpleName();
                chapterRequest.type = "10";
                LoadResult loadResult = AppContext2.getInstance().loadChapter(activity, book, catalog, chapterRequest);
                if (null != loadResult) {
                    loadResult.catelogInfo = catalog;
                }

                emitter.onNext(loadResult);
                emitter.onComplete();
            }
        });
    }

    /**
     * Passes the text straight to the view's shelf message.
     */
    public void showTip(String tip) {
        shelfView.showShelfMessage(tip);
    }

    public void notifyShelfChanged() {
        // Ends the cover animation at once, using the same code and tag as the close animations in
        // playCoverTransition.
        bookShelfHelper.closeDirect(110016, "TeeShelfFragment");
    }
}
