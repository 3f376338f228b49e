/*
 * Drives the screen shown when a reader has caught up with a book. It reads the book from the
 * launching intent, fetches chase recommendations on an IO thread, and pushes the results to a
 * ChaseRecommendView on the main thread. The fields bookInfo, recommendData and simpleBook are
 * shared state. initFromIntent must run first, because the requests and statistics read
 * bookInfo.bookid. simpleBook, the book offered as the single recommendation, comes either from
 * the first recommendation group or from loadSingleBookRecommend. Click handlers open the reader,
 * the detail page or the shelf flow, each logging statistics and a read record in the background,
 * and every Rx subscription is kept by key so dispose can cancel them together.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchRecommendMoreActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.ChaseRecommendSingleBookInfo;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.RecommendBookBean;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.callback.SingleBookCallback;
import app.cloud.BookPurchaseHelper;
import app.comic.select.ChaseRecommendView;
import app.config.AppState;
import app.core.BookDbHelper;
import app.core.MainTabManager2;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.ReportHelper;
import app.core.TimeUtils;
import reader.ReaderLauncher;
import loader.AppContext2;
import loader.LoadResult;
import app.reader.BookApi;
import app.http.TaskRunner;
import app.widget.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import rx.DisposableManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChaseRecommendPresenter implements ChaseRecommendContract {

    /**
     * The screen this presenter drives; every callback and background task reaches the host
     * activity and context through it.
     */
    public ChaseRecommendView view;
    /**
     * Holds the Rx subscriptions under string keys; dispose cancels all of them at once.
     */
    public DisposableManager disposables = new DisposableManager();
    /**
     * The caught-up book, read from the intent extra "chase_recommend_bookinfo"; if it is missing
     * the screen finishes, and most methods here assume it is set.
     */
    public BookInfo bookInfo;
    /**
     * Chapter id from the intent, used only by reportEndChapterRead.
     */
    public String lastChapterId;
    /**
     * Single recommendation passed in by the caller; stays null unless the extra is a
     * RecommendBookBean, and is only handed on to the view.
     */
    public RecommendBookBean singleBook;
    /**
     * Last successful chase recommendation response; null until loadRecommendData succeeds, and
     * read by hasSingleBook, getFirstRecommendBean, getFirstSimpleBook and setEndStatusText.
     */
    public ChaseRecommendBeanInfo recommendData;
    /**
     * Book currently offered as the single recommendation; set from the first group's first simple
     * book after loading and replaced by loadSingleBookRecommend, while the tracking helpers do
     * nothing as long as it is null.
     */
    public BookSimpleBean simpleBook;

    /**
     * ChaseRecommendPresenter
     *
     * @param view ChaseRecommendView
     */
    public ChaseRecommendPresenter(ChaseRecommendView view) {
        this.view = view;
    }

    /**
     * Leaves this screen for the store tab: the host activity is finished first, then the main
     * activity is launched on the store tab only when that tab exists and its index is within the
     * current tab count.
     */
    public void goToBookstore() {
        // Logged against simpleBook, so nothing is logged when no single book is set.
        trackButtonClick("去书城逛逛");
    
        view.getHostActivity().finish();
        MainTabBean tabBean = MainTabManager2.getInstance().findTab("store");
        if (tabBean != null) {
            try {
                // Skips a stale index, e.g. index 3 when only 3 tabs exist; any failure while
                // launching is swallowed, so the user still leaves this screen.
                if (tabBean.index < MainTabManager2.getInstance().getTabs().size()) {
                    Main2Activity.launch(view.getContext(), tabBean.index);
                }
            } catch (Throwable ignored) {
            }
        }
        // The shelf fragment message is sent whether or not the tab launch happened.
        EventBusUtils.sendMessage(10013, "MainShelfFragment", null);
    }

    @Override
    public void onRecommendClick(ChaseRecommendBeanInfo.ChaseRecommendBean bean) {
        if (bean != null) {
            if (bean.isBsJump()) {
                SearchRecommendMoreActivity.lauch(view.getHostActivity(), bean.name, bookInfo.bookid);
            } else {
                EventTracker.updateChannelSourceName("追更推荐");
                CenterDetailActivity.show(view.getContext(),
                        bean.url, bean.name, "");
            }
        }
    }

    /**
     * Fetches the recommendation groups for bookInfo, so initFromIntent must have set it; without
     * network the failure view is shown at once and no request starts.
     */
    public void loadRecommendData() {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.setLoadFail();
            return;
        }
        Observable<ChaseRecommendBeanInfo> observable = Observable.create(new ObservableOnSubscribe<ChaseRecommendBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChaseRecommendBeanInfo> emitter) throws Exception {
                // Exceptions are logged and passed to onError, where the observer shows the
                // failure view.
                try {
                    ChaseRecommendBeanInfo info = BookApi.getInstance(view.getContext()).getChaseRecommend(bookInfo.bookid);
                    emitter.onNext(info);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Disposable disposable = observable.subscribeWith(new DisposableObserver<ChaseRecommendBeanInfo>() {
            @Override
            public void onStart() {
                // Called when subscribeWith runs, before the request starts, so the progress
                // indicator appears first.
                view.showLoadProgresss();
            }

            @Override
            public void onNext(ChaseRecommendBeanInfo data) {
                view.dismissProgress();
                if (data != null && data.isSuccess()) {
                    recommendData = data;
                    // simpleBook is chosen before the view is updated, so handlers triggered by
                    // the view can already use it.
                    if (hasSingleBook()) {
                        simpleBook = getFirstSimpleBook();
                    }
                    // A successful response without data is still treated as a failure; when data
                    // exists, the book's id and name are copied into it for the view to show.
                    if (data.isExsitData()) {
                        data.bookId = bookInfo.bookid;
                        data.bookName = bookInfo.bookname;
                        view.setChaseRecommendInfo(data);
                    } else {
                        view.setLoadFail();
                    }
                } else {
                    view.setLoadFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.setLoadFail();
            }

            @Override
            public void onComplete() {
                view.dismissProgress();
            }


        });
        // Stored under a fixed key so dispose can cancel the request if the screen closes while it
        // is running.
        disposables.addDisposable("getChaseRecommendBooksInfo", disposable);

    }

    /**
     * Must run before the load and click methods. The single book extra is handed to the view even
     * when null, and before the book check. A missing book shows a message and finishes the
     * screen; otherwise the book's source is marked in the database and a non-empty book name
     * becomes the title.
     */
    public void initFromIntent() {
        Intent intent = view.getHostActivity().getIntent();
        if (intent != null) {
            bookInfo = (BookInfo) intent.getSerializableExtra("chase_recommend_bookinfo");
            lastChapterId = intent.getStringExtra("chase_recommend_last_chapterid");

            Serializable od = intent.getSerializableExtra("chase_recommend_singlebookinfo");
            // Any other Serializable type is ignored, leaving singleBook null.
            if (od != null && od instanceof RecommendBookBean) {
                singleBook = (RecommendBookBean) od;
            }
            view.setSingleRecommendData(singleBook);

            if (bookInfo == null) {
                view.showMessage("追更书籍标识为空");
                view.myFinish();
                return;
            } else {
                markBookSource();
            }

            if (!TextUtils.isEmpty(bookInfo.bookname)) {
                view.setTitle(bookInfo.bookname);
            }
        }

    }

    /**
     * On a background task, reloads the book's local record, sets its reader source to the JSON
     * {"gh_type":"28"} and writes it back with insertBook; returns early when there is no book id,
     * and JSON failures are only printed.
     */
    public final void markBookSource() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bookInfo == null || TextUtils.isEmpty(bookInfo.bookid)) {
                        return;
                    }
                    BookInfo localInfo = BookDbHelper.findBookInfo(AppState.getContext(), bookInfo.bookid);
                    JSONObject readerFrom = new JSONObject();
                    readerFrom.put("gh_type", "28");
                    localInfo.readerFrom = readerFrom.toString();
                    BookDbHelper.insertBook(AppState.getContext(), localInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean hasSingleBook() {
        boolean isSingle = false;
        if (recommendData != null && recommendData.recommendBeans != null && recommendData.recommendBeans.size() > 0
                && recommendData.recommendBeans.get(0).isSingleBook()
                && recommendData.recommendBeans.get(0).simpleBeans != null
                && recommendData.recommendBeans.get(0).simpleBeans.size() > 0) {
            isSingle = true;
        }
        return isSingle;
    }

    @Override
    public void loadSingleBookRecommend(final String recommendedBookId, final SingleBookCallback listener) {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            ToastUtils.showShortRes(2131755608);
            return;
        }
        Observable<ChaseRecommendSingleBookInfo> observable = Observable.create(new ObservableOnSubscribe<ChaseRecommendSingleBookInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChaseRecommendSingleBookInfo> emitter) throws Exception {
                try {
                    ChaseRecommendSingleBookInfo info = BookApi.getInstance(view.getContext()).getChaseRecommendSingle(bookInfo.bookid, recommendedBookId);
                    emitter.onNext(info);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Disposable disposable = observable.subscribeWith(new DisposableObserver<ChaseRecommendSingleBookInfo>() {
            @Override
            public void onStart() {
                view.getHostActivity().showDialog();
            }

            @Override
            public void onNext(ChaseRecommendSingleBookInfo data) {
                if (data != null && data.isSuccess()) {
                    // simpleBook is replaced before the callback runs, so tracking done after the
                    // callback reports the new book.
                    simpleBook = data.recommendBeans;
                    if (listener != null) {
                        listener.onLoaded(data.recommendBeans);
                    }
                } else {
                    // A non-success response only shows a toast; onComplete still follows and
                    // dismisses the dialog.
                    ToastUtils.showLongGravity("服务器出问题啦");
                }
            }

            @Override
            public void onError(Throwable e) {
                view.getHostActivity().dissMissDialog();
                ToastUtils.showLongGravity("网络不给力呀");
            }

            @Override
            public void onComplete() {
                view.getHostActivity().dissMissDialog();
            }

        });
        disposables.addDisposable("getChaseRecommendSingleBooksInfo", disposable);
    }

    public BookSimpleBean getSimpleBook() {
        return simpleBook;
    }

    @Override
    public void addBookToShelf(final BookSimpleBean book) {
        if (book == null) {
            return;
        }
        // The shelf event is logged before any work, so it is counted even if the add fails.
        StatisticsManager.getInstance().logEvent("ydqsjtj", "zmtjsj", book.bookId, null, "");

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                try {
                    // A blank id emits nothing, so neither the view update nor the error message
                    // happens.
                    if (book == null || TextUtils.isEmpty(book.bookId)) {
                        return;
                    }
                    BookInfo info = BookDbHelper.findBookInfo(view.getHostActivity(), book.bookId);
                    if (info != null) {
                        if (info.isAddBook == 2) {
                            BookInfo toBookInfo = new BookInfo();
                            toBookInfo.bookid = info.bookid;
                            toBookInfo.hasRead = 2;
                            // The time is stored as a string of epoch milliseconds.
                            toBookInfo.time = System.currentTimeMillis() + "";
                            BookDbHelper.updateBook(view.getHostActivity(), toBookInfo);
                            emitter.onNext(info.bookid);
                            return;
                        }
                    }

                    ArrayList<String> listBookId = new ArrayList();
                    listBookId.add(book.bookId);
                    BookDetailListBeanInfo rbi = BookApi.getInstance(view.getHostActivity()).getBookDetailList(listBookId);
                    // A missing response or a status other than "0" is treated as a failure.
                    if (rbi == null || rbi.publicBean == null || !"0".equals(rbi.publicBean.getStatus())) {
                        emitter.onError(null);
                        return;
                    }
                    List<BookInfoResBeanInfo.BookInfoResBean> responseBeans = rbi.listBookDetailBean;
                    if (responseBeans != null && responseBeans.size() > 0) {
                        // Only one id is requested, but each returned entry is saved and emitted,
                        // so onNext can run once per entry.
                        for (BookInfoResBeanInfo.BookInfoResBean responseBean : responseBeans) {
                            if (responseBean != null) {
                                // Details are saved before the reader source is set on the same
                                // book id.
                                BookPurchaseHelper.saveBookInfo(view.getHostActivity(), responseBean.getBookChapterBeanList(), responseBean.getBookDetailInfoResBean(), true, null);

                                BookInfo ebi = new BookInfo();
                                ebi.bookid = responseBean.getBookDetailInfoResBean().bookId;

                                JSONObject readerFrom = new JSONObject();
                                readerFrom.put("gh_type", "30");
                                ebi.readerFrom = readerFrom.toString();

                                BookDbHelper.updateBook(view.getHostActivity(), ebi);
                                emitter.onNext(ebi.bookid);
                            }
                        }
                    } else {
                        emitter.onError(null);
                    }
                } catch (Exception e) {
                    emitter.onError(null);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered under "addToShelf" so dispose can cancel it.
                        if (!d.isDisposed()) {
                            disposables.addDisposable("addToShelf", d);
                        }
                    }

                    @Override
                    public void onNext(String bookId) {
                        if (!TextUtils.isEmpty(bookId)) {
                            view.updateShelfViewStatus(bookId);
                            saveReadRecordAsync(bookId, 5);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMessage(view.getHostActivity().getString(2131755924));
                    }

                    @Override
                    public void onComplete() {
                    }


                });
    }

    @Override
    public void onStartReadClick(final BookSimpleBean book) {
        if (book == null) {
            return;
        }
        trackRecommendClick("2");
        reportEndRecommend("2", book, -1);
        StatisticsManager.getInstance().logEvent("ydqsjtj", "zmtjydq", book.bookId, null, "");
        BookInfo localInfo = BookDbHelper.findBookInfo(view.getHostActivity(), book.bookId);
        if (localInfo != null) {
            CatelogInfo catelogInfo =
                    BookDbHelper.findCatalog(view.getHostActivity(), localInfo.bookid, localInfo.currentCatelogId);
            if (catelogInfo != null && catelogInfo.isAvailable(localInfo.isSing())) {
                ReaderUtils.intoReader(view.getHostActivity(), catelogInfo, catelogInfo.currentPos);
                saveReadRecordAsync(localInfo.bookid, 10);
                return;
            }
        }

        JSONObject readerFrom = new JSONObject();
        try {
            readerFrom.put("gh_type", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        openReaderPage(book.bookId, book.secondChapterId, readerFrom.toString(), false);
    }

    @Override
    public void onReadBookClick(final BookSimpleBean book) {
        if (book == null) {
            return;
        }
        reportEndRecommend("2", book, -1);
        trackRecommendClick("2");
        trackButtonClick("阅读本书");
        BookInfo localInfo = BookDbHelper.findBookInfo(view.getHostActivity(), book.bookId);
        if (localInfo != null) {
            CatelogInfo catelogInfo =
                    BookDbHelper.findCatalog(view.getHostActivity(), localInfo.bookid, localInfo.currentCatelogId);
            if (catelogInfo != null && catelogInfo.isAvailable(localInfo.isSing())) {
                ReaderUtils.intoReader(view.getHostActivity(), catelogInfo, catelogInfo.currentPos);
                saveReadRecordAsync(localInfo.bookid, 10);
                return;
            }

        }

        Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(final ObservableEmitter<LoadResult> emitter) {
                try {
                    // Any exception here, from loading or from reading loadResult, reaches
                    // onError, which shows the load failure message.
                    LoadResult loadResult = AppContext2.getInstance().loadBook(
                            view.getHostActivity(), book.bookId, false);
                    BookInfo ebi = new BookInfo();
                    ebi.bookid = loadResult.catelogInfo.bookid;
                    JSONObject readerFrom = new JSONObject();
                    readerFrom.put("gh_type", "30");
                    ebi.readerFrom = readerFrom.toString();
                    BookDbHelper.updateBook(view.getContext(), ebi);
                    ReportHelper.trackPage("reader_update_rec_single", null, null);

                    emitter.onNext(loadResult);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<LoadResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!d.isDisposed()) {
                            disposables.addDisposable("skipToReader", d);
                        }
                    }

                    @Override
                    public void onNext(LoadResult loadResult) {
                        // The reader opens only when the result succeeds and both the local book
                        // and its catalog row are found; a missing catalog row does nothing, while
                        // the other misses show the load failure message.
                        if (loadResult != null && loadResult.isSuccess() && loadResult.catelogInfo != null) {
                            BookInfo localInfo = BookDbHelper.findBookInfo(view.getHostActivity(), loadResult.catelogInfo.bookid);
                            if (localInfo != null) {
                                CatelogInfo catelogInfo =
                                        BookDbHelper.findCatalog(view.getHostActivity(), localInfo.bookid, loadResult.catelogInfo.catelogid);
                                if (catelogInfo != null) {
                                    ReaderUtils.intoReader(view.getHostActivity(), catelogInfo, catelogInfo.currentPos);
                                    saveReadRecordAsync(localInfo.bookid, 10);
                                }
                            } else {
                                view.showMessage(view.getHostActivity().getString(2131756103));
                            }
                        } else {
                            view.showMessage(view.getHostActivity().getString(2131756103));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMessage(view.getHostActivity().getString(2131756103));
                    }

                    @Override
                    public void onComplete() {
                    }


                });

    }

    @Override
    public void onBookDetailClick(final BookSimpleBean book) {
        if (book == null) {
            return;
        }
        StatisticsManager.getInstance().logEvent("ydqsjtj", "zmtjxq", book.bookId, null, "");
        BookDetailActivity.launch(view.getHostActivity(), book.bookId);
        saveReadRecordAsync(book.bookId, 2);
    }

    /**
     * Uses one string at the end of a single-book recommendation and another when the response
     * marks the book as finished; otherwise it shows the book name, which requires bookInfo.
     */
    public void setEndStatusText(TextView txt2, boolean isSingleBookEnd) {
        if (isSingleBookEnd) {
            txt2.setText(view.getContext().getString(2131756143));
        } else {
            if (recommendData != null && recommendData.isEndBook()) {
                txt2.setText(view.getContext().getString(2131756142));
            } else {
                txt2.setText(bookInfo.bookname);
            }
        }
    }

    @Override
    public void launchBookDetail(String bookId) {
        BookDetailActivity.launch(view.getHostActivity(), bookId);
    }

    /**
     * Call this when the host is torn down so results no longer reach a closed view; jobs started
     * through TaskRunner are not part of the manager and keep running.
     */
    public void dispose() {
        disposables.disposeAll();
    }


    /**
     * 获取第一本推荐
     *
     * @return ChaseRecommendBean
     */
    public final ChaseRecommendBeanInfo.ChaseRecommendBean getFirstRecommendBean() {
        ChaseRecommendBeanInfo.ChaseRecommendBean recommendBean = null;
        if (recommendData != null && recommendData.recommendBeans != null && recommendData.recommendBeans.size() > 0
                && recommendData.recommendBeans.get(0) != null) {
            recommendBean = recommendData.recommendBeans.get(0);
        }
        return recommendBean;
    }

    @Override
    public void trackRecommendExposure(boolean fromDetail, String toBookId, ChaseRecommendBeanInfo.ChaseRecommendBean bean) {
        if (bookInfo == null || bean == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (!fromDetail) {
            hashMap.put("bid", toBookId);
        }
        String eventName = "";
        if (!TextUtils.isEmpty(bean.logName)) {
            if (bean.logName.contains("tlxsj")) {
                eventName = fromDetail ? "gd_tlxsj" : "tlxsj";
            } else if (bean.logName.contains("zzqtsj")) {
                eventName = fromDetail ? "gd_zzqtsj" : "zzqtsj";
            } else if (bean.logName.contains("viprmsj")) {
                eventName = fromDetail ? "gd_viprmsj" : "viprmsj";
            }
        }

        StatisticsManager.getInstance().logEvent("ydqzgtj", eventName, bookInfo.bookid, hashMap, null);
    }

    /**
     * Logs a page view carrying the current book id, or an empty map when no book is set.
     */
    public void trackBookExposure() {
        HashMap<String, String> map = new HashMap<>();
        if (bookInfo != null) {
            map.put("bid", bookInfo.bookid);
        }
        StatisticsManager.getInstance().logPageView(view.getHostActivity(), map, null);
    }

    /**
     * Reports only when bookstatus is 2; the chapter id is whatever the intent supplied, and the
     * client id falls back to "" when it is absent from the prefs.
     */
    public void reportEndChapterRead() {
        if (bookInfo != null && bookInfo.bookstatus == 2) {
            HashMap<String, String> map = new HashMap<>();
            map.put("bookid", bookInfo.bookid);
            map.put("chapterid", lastChapterId);
            map.put("gtcid", PrefsStore.initInstance(view.getContext()).getString("gexin.client.id", ""));
            StatisticsManager.getInstance().logEvent("zgtsjl", map, "");
        }
    }

    @Override
    public String getBookId() {
        if (bookInfo != null) {
            return bookInfo.bookid;
        }
        return "";
    }

    @Override
    public String getBookName() {
        if (bookInfo != null) {
            return bookInfo.bookname;
        }
        return "";
    }


    /**
     * Returns the first simple book of the first group, or null when no group is loaded;
     * loadRecommendData checks hasSingleBook before calling it.
     */
    public final BookSimpleBean getFirstSimpleBook() {
        if (recommendData != null && recommendData.recommendBeans != null
                && recommendData.recommendBeans.size() > 0
                && recommendData.recommendBeans.get(0) != null
                && recommendData.recommendBeans.get(0).simpleBeans.size() > 0) {
            return recommendData.recommendBeans.get(0).simpleBeans.get(0);
        }
        return null;
    }


    /**
     * Sends a read record with a flag code on a background task, swallowing exceptions so failures
     * never reach the UI; the flags used here are 2 for detail, 5 for shelf and 10 for the reader.
     */
    public final void saveReadRecordAsync(final String toBookId, final int flag) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BookApi.getInstance(view.getHostActivity()).reportWithCode(toBookId, flag);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * A type of "1" logs an exposure and any other value logs a click; pos is sent both as an int
     * and as a string, e.g. -1 and "-1". Nothing happens without sensorInfo. The work runs in the
     * background because it reads the database.
     */
    public final void reportEndRecommend(final String type, final BookSimpleBean book, final int pos) {
        if (book == null || book.sensorInfo == null) {
            return;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {

                SensorInfo sensorInfo = book.sensorInfo;
                String expId = "";
                String strategyId = "";
                String retrieveId = "";
                String logId = "";
                if (sensorInfo != null) {
                    expId = sensorInfo.expId;
                    strategyId = sensorInfo.strategyId;
                    retrieveId = sensorInfo.retrieveId;
                    logId = sensorInfo.logId;
                }
                String toBookId = book.bookId;
                String toBookTitle = book.bookName;
                boolean isAddShelf = false;
                if (!TextUtils.isEmpty(toBookId)) {
                    BookInfo jugeInfo = BookDbHelper.findBookInfo(AppState.getContext(), toBookId);
                    // True when the book is not stored locally or its isAddBook is not 2; e.g. a
                    // stored book with isAddBook 2 gives false.
                    isAddShelf = jugeInfo == null || 2 != jugeInfo.isAddBook;
                }

                // These defaults apply when no recommendation response has been loaded.
                String logName = "dbstj";
                String name = "单本书推荐";
                ChaseRecommendBeanInfo.ChaseRecommendBean bean = getFirstRecommendBean();
                if (bean != null) {
                    logName = bean.logName;
                    name = bean.name;
                }

                if ("1".equals(type)) {
                    EventTracker.trackItemShowWithExp("end_recommend", expId, strategyId, retrieveId, logId,
                            "阅读器", "阅读器", "终章推荐", pos, getBookId(), getBookName(),
                            toBookId, toBookTitle, isAddShelf, "ydq", "1", getBookId(), getBookName(), "0",
                            logName, name, "0", pos + "", "14");
                } else {
                    EventTracker.trackItemClickWithExp("end_recommend", expId, strategyId, retrieveId, logId,
                            "阅读器", "阅读器", "终章推荐", pos, getBookId(), getBookName(),
                            toBookId, toBookTitle, isAddShelf, "ydq", "2", getBookId(), getBookName(), "0",
                            logName, name, "0", pos + "", "14");
                }
            }
        });
    }

    /**
     * Logs a button click against the current simpleBook, and does nothing while none is set.
     */
    public final void trackButtonClick(String btnName) {
        BookSimpleBean book = getSimpleBook();
        if (book == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", book.bookId);
        map.put("button_name", btnName);
        StatisticsManager.getInstance().logEvent("ydqzgtj", "dbtj", book.bookId, map, null);
    }


    /**
     * Uses the same default group name as reportEndRecommend, and is skipped while simpleBook is
     * null.
     */
    public final void trackRecommendClick(String type) {
        if (simpleBook == null) {
            return;
        }
        ChaseRecommendBeanInfo.ChaseRecommendBean bean = getFirstRecommendBean();
        String logName = "dbstj";
        String name = "单本书推荐";
        if (bean != null) {
            logName = bean.logName;
            name = bean.name;
        }
        StatisticsManager.getInstance().logEvent("ydq", type, getBookId(), getBookName(),
                "0", logName, name, "0", simpleBook.bookId, simpleBook.bookName, "", "14", TimeUtils.getCurrentTime());
    }


    /**
     * Opens the reader at the given book and chapter, passing the log parameter and the auto-buy
     * flag through with fixed values for the other arguments.
     */
    public final void openReaderPage(final String bookId, final String chapterId, final String logParam, final boolean isAutoBuyNext) {
        ReaderLauncher.open(view.getHostActivity(),
                1,
                -1,
                bookId,
                chapterId,
                0L,
                false,
                7,
                logParam,
                isAutoBuyNext
        );
    }
}
