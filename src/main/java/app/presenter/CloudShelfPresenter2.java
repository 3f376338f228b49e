/*
 * Presenter for a cloud bookshelf list: it pages through a remote book search that is given the
 * ids of books already on the local shelf, adds a chosen cloud book to the shelf and opens it, and
 * resumes reading a book at its stored chapter. Blocking network and database work runs either in
 * a Runnable handed to TaskRunner or on the RxJava IO scheduler, and list results reach the
 * BookDetailListView on the main thread. The shelf id string and channel are read once in the
 * constructor and reused by every page request. pageIndex is shared state: updatePageIndex sets it
 * and loadCloudBooks reads it. The list subscription is registered with mDisposableManager, so
 * cancelRequests can dispose it.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.AbsLoadActivity;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.search.SearchBooksBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import app.core.BookDbHelper;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.ReportHelper;
import app.core.StatisticsHelper;
import app.core.ListUtils;
import app.cloud.BookPurchaseHelper;
import app.cloud.ChapterRequest;
import app.cloud.ComicPurchaseHelper;
import app.comic.select.BookDetailListView;
import app.http.TaskRunner;
import app.reader.BookApi;
import app.widget.ToastUtils;
import rx.DisposableManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import loader.AppContext2;
import loader.LoadResult;

import java.util.List;

import org.json.JSONObject;

/**
 * 云书架presenter
 *
 */
public class CloudShelfPresenter2 {
    /**
     * Sent to searchBooks as a string page number. It starts at 1 and is changed only by
     * updatePageIndex.
     */
    public int pageIndex = 1;
    /**
     * Read from PrefsStore once in the constructor and passed unchanged to every search request.
     */
    public int channelId;
    /**
     * Each id is followed by a comma, so the string ends with one; it is empty when the shelf has
     * no books. Later shelf changes are not picked up because it is built only once.
     */
    public String bookIds;//书架书籍ID拼起来的字符串啊

    /**
     * Holds the list-load observer under the key "getCloudBookShelfInfo", and cancelRequests
     * disposes everything registered here.
     */
    public DisposableManager mDisposableManager = new DisposableManager();

    public BookDetailListView view;

    /**
     * view must be assigned before buildBookIds runs, because buildBookIds reads the shelf through
     * view.getContext().
     */
    public CloudShelfPresenter2(BookDetailListView view) {
        this.view = view;
        channelId = PrefsStore.getInstance().getPersonReadPref();
        bookIds = buildBookIds();
    }

    /**
     * When there is no network, only a message is shown and no request is made, so pageIndex and
     * the list stay as they are.
     */
    public void onRefresh(boolean isRefresh) {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showMessage(view.getContext().getString(2131755613));
        } else {
            loadCloudBooks(isRefresh);
        }
    }

    /**
     * true advances the page and false resets it; for example, pageIndex 3 becomes 4 on true and 1
     * on false. Call it before onRefresh, since the request reads pageIndex when it is subscribed.
     */
    public void updatePageIndex(boolean isRefresh) {
        if (isRefresh) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
    }


    /**
     * Run by TaskRunner from addToShelf. It fetches the book's info with a blocking call, refuses
     * books with market status 2 or 10, opens the book's chapters through the comic or novel
     * purchase helper, and records the book in the local shelf database. Every path ends by
     * closing the dialog that addToShelf opened.
     */
    public class ShelfBookOpener implements Runnable {
        public String bookId;
        public boolean comic;

        public ShelfBookOpener(String bookId, boolean comic) {
            this.bookId = bookId;
            this.comic = comic;
        }

        @Override
        public void run() {
            AbsLoadActivity activity = (AbsLoadActivity) view.getContext();
            BookInfoResBeanInfo bookInfoResBeanInfo = null;
            // A failed fetch is only logged and leaves the result null, which falls through to the
            // generic toast in the final else branch.
            try {
                bookInfoResBeanInfo = BookApi.getInstance(activity).getBookInfoRes(bookId, 1);
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }

            if (bookInfoResBeanInfo != null && bookInfoResBeanInfo.getBookInfoBean() != null && bookInfoResBeanInfo.getBookInfoBean().getBookDetailInfoResBean() != null) {
                int marketStatus = bookInfoResBeanInfo.getBookInfoBean().getBookDetailInfoResBean().getMarketStatus();
                // Market status 2 or 10 shows a toast, closes the dialog and returns, so the book
                // is not opened.
                if (marketStatus == 2 || marketStatus == 10) {
                    ToastUtils.showShortGravity(activity.getString(2131755146));
                    activity.dissMissDialog();
                    return;
                }
            }

            if (bookInfoResBeanInfo != null && bookInfoResBeanInfo.getBookInfoBean() != null
                    && bookInfoResBeanInfo.getBookInfoBean().getBookDetailInfoResBean() != null) {
                // Declared as a raw List because comic and novel books supply different chapter
                // element types to their respective helpers.
                List chapterList;
                if (comic) {
                    chapterList = bookInfoResBeanInfo.getBookInfoBean().getComicChapters();
                } else {
                    chapterList = bookInfoResBeanInfo.getBookInfoBean().getBookChapterBeanList();
                }
                if (ListUtils.isEmpty(chapterList)) {
                    ToastUtils.showShortGravity(activity.getResources().getString(2131755041));
                } else {
                    if (comic) {
                        ComicPurchaseHelper.openBook(activity,
                                chapterList,
                                bookInfoResBeanInfo.getBookInfoBean().getBookDetailInfoResBean(),
                                true, null);
                    } else {
                        BookPurchaseHelper.openBook(activity,
                                chapterList,
                                bookInfoResBeanInfo.getBookInfoBean().getBookDetailInfoResBean(),
                                true, null);
                    }
                    // The shelf record is written only after a non-empty chapter list was handed
                    // to an opener. It stores the id, hasRead = 1, the addBookToShelf flag and,
                    // when present, the current report JSON as readerFrom. referenceAdapter then
                    // lets the list reflect the change.
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.bookid = bookId;
                    bookInfo.hasRead = 1;
                    bookInfo.addBookToShelf();
                    {
                        JSONObject jsonObject = ReportHelper.currentJson;
                        if (jsonObject != null) {
                            bookInfo.readerFrom = jsonObject.toString();
                        }
                    }
                    BookDbHelper.insertBook(activity, bookInfo);
                    view.referenceAdapter();
                }
            } else {
                ToastUtils.showShortGravity(activity.getResources().getString(2131755041));
            }
            // Reached on every path except the market status branch, which closes the dialog
            // itself.
            activity.dissMissDialog();
        }
    }

    /**
     * 加入书架
     *
     * @param bookId bookId
     * @param comic  comic-isComic,non-noComic
     */
    public void addToShelf(String bookId, boolean comic) {
        // The view's context must be an AbsLoadActivity, because showDialog and dissMissDialog are
        // called on it; any other context fails this cast.
        AbsLoadActivity activity = (AbsLoadActivity) view.getContext();
        // The event is counted before the network check, so taps made while offline are counted
        // too.
        StatisticsHelper.logEventCount(activity, "p_center_cloudself", "person_center_cloudself_addself_value", 1);
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showShortRes(2131755609);
            return;
        }
        // The dialog opened here is closed by ShelfBookOpener.run on each of its paths, not by
        // this method.
        activity.showDialog();
        TaskRunner.execute(new ShelfBookOpener(bookId, comic));

    }


    /**
     * Resumes a comic from the catalog row stored for its current chapter id. If no row exists, a
     * toast is shown and no reader is opened.
     */
    public final void openComicBook(BookInfo bookInfo, Activity activity) {
        ComicCatalogInfo catelogInfo = BookDbHelper.findComicCatalog(activity, bookInfo.bookid, bookInfo.currentCatelogId);
        if (catelogInfo != null) {
            ReaderUtils.intoReader(activity, catelogInfo, true,
                    CloudBookShelfActivity.class.getSimpleName());
        } else {
            ToastUtils.showShortGravity(activity.getResources().getString(2131755697));
        }
    }

    /**
     * 点击继续阅读
     */
    public void onContinueRead(BookInfo bookInfo) {
        Activity activity = (Activity) view.getContext();
        StatisticsHelper.logEventCount(activity, "p_center_cloudself", "person_center_cloudself_continueread_value", 1);
        // A null bookInfo takes the novel branch, as only a non-null comic is routed to
        // openComicBook.
        if (bookInfo != null && bookInfo.isComic()) {
            //漫画
            openComicBook(bookInfo, activity);
        } else {
            openNormalBook(bookInfo, activity);
        }
    }

    public final void openNormalBook(BookInfo bookInfo, Activity activity) {
        // Audio books go straight to AudioActivity with no catalog lookup.
        if (bookInfo.isSing()) {
            AudioActivity.launch(view.getContext(), bookInfo, false);
        } else {
            CatelogInfo catelogInfo = BookDbHelper.findCatalog(activity, bookInfo.bookid, bookInfo.currentCatelogId);
            if (catelogInfo != null) {
                //小说
                catelogInfo.openFrom = "云书架";

                // A chapter that is already available opens at its saved position. Otherwise a
                // chapter still marked isdownload "0" gets a new catalog row with isdownload "1"
                // for the same chapter id, and then openChapterOrDownload fetches or loads it.
                if (catelogInfo.isAvailable(bookInfo.isSing())) {
                    ReaderUtils.intoReader(activity, catelogInfo, catelogInfo.currentPos);
                } else {
                    if (("0").equals(catelogInfo.isdownload)) {
                        CatelogInfo catelogInfo2 = new CatelogInfo(bookInfo.bookid, catelogInfo.catelogid);
                        catelogInfo2.isdownload = "1";
                        BookDbHelper.insertCatalog(activity, catelogInfo2);
                    }
                    openChapterOrDownload(bookInfo, catelogInfo);
                }
            } else {
                ToastUtils.showShortGravity(activity.getResources().getString(2131755697));
            }
        }
    }

    public final void openChapterOrDownload(final BookInfo bookInfo, final CatelogInfo cateLogInfo) {
        final AbsLoadActivity loadActivity = (AbsLoadActivity) view.getContext();
        // The first-chapter row decides the route: resuming at the first chapter loads the whole
        // book through the loader, and any other chapter goes through the activity's loadChapter.
        CatelogInfo catelogFirstChapter = BookDbHelper.getFirstCatelogInfo(loadActivity, bookInfo.bookid);
        // If the chapter is the book's first chapter, the whole book is loaded through the loader
        // on the IO scheduler. Any other chapter is handed to the activity's loadChapter.
        if (TextUtils.equals(cateLogInfo.catelogid, catelogFirstChapter.catelogid)) {
            // Emits exactly one LoadResult from the loader, produced on the IO scheduler and
            // delivered on the main thread.
            Observable.create(new ObservableOnSubscribe<LoadResult>() {
                @Override
                public void subscribe(ObservableEmitter<LoadResult> it) throws Exception {
                    LoadResult res = AppContext2.getInstance().
                            loadBook(loadActivity, bookInfo.bookid, false);
                    res.setSing(bookInfo.isSing());
                    it.onNext(res);
                    it.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new DisposableObserver<LoadResult>() {
                        @Override
                        public void onStart() {
                            // The dialog shown here is dismissed in both onNext and onError, so it
                            // closes on every terminal path.
                            loadActivity.showDialog();
                        }

                        @Override
                        public void onNext(LoadResult res) {
                            loadActivity.dissMissDialog();
                            if (res == null) {
                                ALog.debug("LoadResult null");
                                loadActivity.showMessage(2131755608);
                                return;
                            }
                            if (res.isSuccess()) {
                                if (res.isSing()) {
                                    AudioActivity.launch(loadActivity, bookInfo, false);
                                    return;
                                }
                                // The catalog row is read again from the database for the chapter
                                // the loader returned, so the reader opens at that row's
                                // currentPos.
                                CatelogInfo catelogInfo = BookDbHelper.findCatalog(loadActivity,
                                        res.catelogInfo.bookid,
                                        res.catelogInfo.catelogid);
                                ReaderUtils.intoReader(loadActivity, catelogInfo, catelogInfo.currentPos);
                            } else {
                                ALog.debug("LoadResult:" + res.message);
                                // A failed load shows the loader's message either as a dialog or
                                // as a toast, chosen by ReaderUtils.
                                ReaderUtils.dialogOrToast(loadActivity, res.getMessage(loadActivity), true, bookInfo.bookid);
                            }
                        }

                        @Override
                        public void onError(Throwable ex) {
                            loadActivity.dissMissDialog();
                            loadActivity.showMessage(2131755608);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            ChapterRequest request = new ChapterRequest("3", bookInfo);
            // The request carries the activity's simple class name as its page name so loadChapter
            // knows which screen made the request.
            request.pageName = loadActivity.getClass().getSimpleName();
            request.type = "10";
            loadActivity.loadChapter(loadActivity, cateLogInfo, bookInfo, request);
        }
    }

    public final void loadCloudBooks(final boolean isRefresh) {
        // One call fetches one page of 20 books, passing the channel, the shelf id string and the
        // ids the view already holds.
        Observable<SearchBooksBeanInfo> searchBooksBeanInfoRC = Observable.create(new ObservableOnSubscribe<SearchBooksBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SearchBooksBeanInfo> it) {
                SearchBooksBeanInfo searchBooksBeanInfo = null;
                try {
                    searchBooksBeanInfo = BookApi.getInstance(view.getContext()).searchBooks(pageIndex
                                    + "", "20",
                            channelId, bookIds, view.getBooksId());
                } catch (Exception e) {
                    // Exceptions are swallowed and null is emitted instead, so onNext treats the
                    // outcome as a failure rather than onError.
                    ALog.printStackTrace(e);
                }
                it.onNext(searchBooksBeanInfo);
                it.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());

        DisposableObserver<SearchBooksBeanInfo> resultObserver = new DisposableObserver<SearchBooksBeanInfo>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(SearchBooksBeanInfo searchBooksBeanInfo) {
                // Outcomes: success with data passes the list and isRefresh to the view and
                // enables load-more only when hasMore equals 1; success without data shows the
                // empty view on refresh and a message otherwise; null or failure shows the
                // no-network view on refresh and a message otherwise.
                if (searchBooksBeanInfo != null && searchBooksBeanInfo.isSuccess()) {
                    if (searchBooksBeanInfo.isContailData()) {
                        if (isRefresh) {
                            view.setBooksData(searchBooksBeanInfo.list, true);
                        } else {
                            view.setBooksData(searchBooksBeanInfo.list, false);
                        }
                        if (searchBooksBeanInfo.hasMore != 1) {
                            view.setLoadMore(false);
                        } else {
                            view.setLoadMore(true);
                        }
                    } else {
                        if (isRefresh) {
                            view.showEmptyView();
                        } else {
                            view.showMessage(2131755624);
                        }
                    }
                } else {
                    if (isRefresh) {
                        view.showNoNetView();
                    } else {
                        view.showMessage(2131755849);
                    }
                }
                // The refresh indicator is stopped after every onNext outcome, but onError only
                // shows the no-network view.
                view.stopReference();
            }

            @Override
            public void onError(Throwable ex) {
                view.showNoNetView();
            }

            @Override
            public void onComplete() {

            }
        };
        searchBooksBeanInfoRC.subscribe(resultObserver);
        Disposable disposableResultObserver = resultObserver;
        // Registering the observer under a fixed key lets cancelRequests dispose the in-flight
        // page request.
        mDisposableManager.addDisposable("getCloudBookShelfInfo", disposableResultObserver);
    }

    public Activity getActivity() {
        return (Activity) view.getContext();
    }


    /**
     * Shelf ids "a" and "b" give "a,b,"; a null or empty shelf list gives "".
     */
    public final String buildBookIds() {
        List<BookInfo> list = BookDbHelper.getShelfBooks(view.getContext());
        String bookIds = "";
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                bookIds = bookIds + list.get(i).bookid + ",";
            }
        }
        return bookIds;
    }

    public void cancelRequests() {
        // Disposes only what was added to the manager, which here is the cloud list request from
        // loadCloudBooks.
        mDisposableManager.disposeAll();
    }
}
