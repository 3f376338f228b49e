/*
 * Drives a book detail screen: it loads the book's detail on an IO thread, pushes the result into
 * the view, then builds menu state from the local database and a pay-side market status. The
 * shelf, read, download and share handlers first read the detail through getDetailInfo and must
 * pass checkBookAvailable before they log statistics and start work. Each Rx subscription is
 * stored by name in a shared DisposableManager. onDestroy disposes them all and undoes the
 * EventBus registration that both constructors make. bookInfo is the shared state, and the gated
 * handlers return early until it holds a detail.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.detail.BookDetailChapterActivity;
import com.tormedex.activity.detail.ComicDetailChapterActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ShareBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.event.EventBus;
import com.tormedex.pay.mapping.UtilDzpay;
import com.iss.app.IssActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.R;
import app.analytics.StatisticsManager;
import app.comic.select.BookDetailView;
import app.core.BookDbHelper;
import app.core.ListUtils;
import app.core.ReportHelper;
import app.core.StatisticsHelper;
import loader.LoadResult;
import rx.DisposableManager;
import app.share.ThirdPartyShareHelper;
import app.util.EventMapConverter;
import app.util.TextHelper;
import app.widget.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 书籍详情页的presenter
 */
public class BookDetailPresenter extends BasePresenter {

    /**
     * Receives the UI callbacks and supplies the Context for the database and pay lookups.
     */
    public BookDetailView view;

    /**
     * Current book data, set by the first constructor or replaced by a successful loadBookDetail,
     * and read by the handlers directly or through getDetailInfo.
     */
    public BookInfoResBeanInfo.BookInfoResBean bookInfo;
    /**
     * Keeps each subscription under a name so that onDestroy can dispose them together.
     */
    public DisposableManager disposables = new DisposableManager();

    /**
     * Only the ID constructor sets this. getBookId falls back to it while no detail is loaded.
     */
    public String bookId;

    /**
     * Used when the book data is already at hand; bookId stays null, so getBookId relies on this
     * bean's detail.
     */
    public BookDetailPresenter(BookDetailView view, BookInfoResBeanInfo.BookInfoResBean bookInfo) {
        super(view);
        this.view = view;
        this.bookInfo = bookInfo;
        registerEvents();
    }

    /**
     * Used when only the ID is known; bookInfo stays null until loadBookDetail succeeds.
     */
    public BookDetailPresenter(BookDetailView view, String bookId) {
        super(view);
        this.view = view;
        this.bookId = bookId;
        registerEvents();
    }

    public void setTitleColor(int color) {
        view.initTitleColor(color);
    }

    /**
     * Fetches the detail off the main thread and handles it on the main thread. The loading dialog
     * opens in onStart and is closed in both onNext and onError, because onComplete does nothing.
     */
    public void loadBookDetail(String bookId) {
        Observable<BookInfoResBeanInfo> resultObservable = getBookDetailObservable(view.getContext(), bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<BookInfoResBeanInfo> resultObserver = new DisposableObserver<BookInfoResBeanInfo>() {
            @Override
            public void onStart() {
                view.showLoadDataDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoadDataDialog();

                // A failed request shows the no-network view, not the empty page.
                view.showNoNetView();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(BookInfoResBeanInfo bookInfoResBeanInfo) {
                view.dismissLoadDataDialog();

                // A response counts only when it reports success and carries a bean; anything else
                // shows the empty page.
                if (bookInfoResBeanInfo.isSuccess() && bookInfoResBeanInfo.getBookInfoBean() != null) {
                    // bookInfo has to be assigned before loadMenu, which reads this field from an
                    // IO thread.
                    bookInfo = bookInfoResBeanInfo.getBookInfoBean();
                    view.setPageData(bookInfo);
                    BookDetailInfoResBean detail = bookInfo.getBookDetailInfoResBean();
                    if (detail != null) {
                        boolean needToast = true;
                        // The toast appears when the chapter list that matches the book type is
                        // empty. Comics check their comic chapters and other books check the text
                        // chapter list, so a comic with no comic chapters shows the toast even if
                        // it has text entries.
                        if (detail.isComic()) {
                            needToast = ListUtils.isEmpty(bookInfo.getComicChapters());
                        } else {
                            needToast = ListUtils.isEmpty(bookInfo.getBookChapterBeanList());
                        }
                        if (needToast) {
                            ToastUtils.showShortRes(R.string.no_more_chapter_toast);
                        }
                    }

                    // The menu refresh runs only after a successful load, so the menu reflects the
                    // detail just stored.
                    loadMenu();
                } else {
                    view.showEmptyPage();
                }
            }
        };
        resultObservable.subscribeWith(resultObserver);

        disposables.addDisposable("getBookDetail", resultObserver);
    }

    //加载菜单
    public void loadMenu() {
        // Builds MenuData on an IO thread from the current detail, the local book record and the
        // pay module's market status, then passes it to refreshMenu on the main thread.
        Observable<MenuData> observable =
                Observable.create(new ObservableOnSubscribe<MenuData>() {
                    @Override
                    public void subscribe(ObservableEmitter<MenuData> emitter) throws Exception {
                        BookDetailInfoResBean detailInfo = null;
                        if (bookInfo != null) {
                            detailInfo = bookInfo.getBookDetailInfoResBean();
                        }
                        if (detailInfo == null) {
                            // In RxJava 2 a null emission becomes a NullPointerException sent to
                            // onError, which is empty, so with no detail the menu stays as it was.
                            emitter.onNext(null);
                        } else {
                            BookInfo dbBookInfo = BookDbHelper.findBookInfo(view.getHostActivity(), detailInfo.getBookId());

                            // Both flags stay false when the book has no local database record.
                            boolean dbFreeControl = false;
                            boolean showFreeStatus = false;
                            if (dbBookInfo != null) {
                                dbFreeControl = dbBookInfo.isFreeControl(view.getHostActivity());
                                showFreeStatus = dbBookInfo.isShowFreeStatus(view.getHostActivity(), true);
                            }
                            // The pay module derives the market status from this map of the book
                            // ID and the detail's own market status.
                            Map<String, Object> maps = new HashMap<>();
                            maps.put("melroro.bookid", detailInfo.getBookId());
                            maps.put("melroro.marketstatus", detailInfo.getMarketStatus());
                            int marketStatus = UtilDzpay.getDefault().getMarketStatus(view.getHostActivity(), maps);

                            emitter.onNext(new MenuData(detailInfo, dbBookInfo, dbFreeControl, showFreeStatus, marketStatus));
                        }
                        emitter.onComplete();
                    }
                });

        DisposableObserver<MenuData> menuObserver = new DisposableObserver<MenuData>() {
            @Override
            public void onNext(MenuData menuData) {
                if (menuData != null) {
                    view.refreshMenu(menuData.detail, menuData.marketStatus, menuData.bookInfo, menuData.freeControl, menuData.showFreeStatus);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(menuObserver);

        disposables.addDisposable("refreshMenu", menuObserver);
    }

    /**
     * True only when both isVip and isVipBook equal 1. Precondition: a detail must be loaded,
     * because getDetailInfo returns null otherwise and the field read would throw.
     */
    public boolean isVipBook() {
        BookDetailInfoResBean detailInfo = getDetailInfo();
        return detailInfo.isVip == 1 && detailInfo.isVipBook == 1;
    }

    /**
     * Has the same precondition as isVipBook and is true when isSuperVip is 1.
     */
    public boolean isSuperVip() {
        return getDetailInfo().isSuperVip == 1;
    }

    /**
     * Returns null when bookInfo or its detail is absent, so callers must check the result.
     */
    public final BookDetailInfoResBean getDetailInfo() {
        BookDetailInfoResBean detailInfo = null;
        if (bookInfo != null) {
            detailInfo = bookInfo.getBookDetailInfoResBean();
        }
        return detailInfo;
    }

    /**
     * Logs the shelf action to three statistics channels, then adds the book on an IO thread.
     * Errors are ignored, so that path shows no toast.
     */
    public void onAddShelfClick(HashMap<String, String> statisticsHashMapExt) {
        BookDetailInfoResBean bookDetailInfo = getDetailInfo();

        if (!checkBookAvailable(bookDetailInfo)) {
            return;
        }

        StatisticsManager.getInstance().logEvent("sjxq", "jrsj", bookDetailInfo.getBookId(), statisticsHashMapExt, null);
        StatisticsHelper.logEvent(view.getHostActivity(), "d004");

        StatisticsHelper.logEventCount(view.getHostActivity(), "b_detail", "book_detail_join_bookshelf_value", 1L);

        Observable<BookInfo> addShelfObservable = getAddToShelfObservable(view.getContext(), bookDetailInfo, bookInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<BookInfo> addShelfObserver = new DisposableObserver<BookInfo>() {

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(BookInfo bookInfo) {
                // This bookInfo is the stored shelf record and shadows the field; non-null means
                // success and switches the shelf menu.
                if (bookInfo != null) {
                    view.setBookShelfMenu(false);
                    ToastUtils.showShortRes(R.string.book_add_shelf_success);
                } else {
                    ToastUtils.showShortRes(R.string.book_add_shelf_fail);
                }
            }
        };
        addShelfObservable.subscribeWith(addShelfObserver);

        disposables.addDisposable("addToShelf", addShelfObserver);
    }

    /**
     * Gate for the user actions. A null detail or an empty book ID returns false with no message.
     * Market status 2 or 10 returns false with a tip, and any other status (for example 0) passes.
     */
    public final boolean checkBookAvailable(BookDetailInfoResBean detail) {
        if (detail == null) {
            return false;
        }
        if (TextUtils.isEmpty(detail.getBookId())) {
            return false;
        }

        int marketStatus = detail.getMarketStatus();
        if (marketStatus == 2 || marketStatus == 10) {
            ToastUtils.showShortGravity(view.getHostActivity().getString(R.string.mf_tips_1));
            return false;
        }
        return true;
    }

    /**
     * Logs the click with the current book's ID and the target as other_bid, then opens the
     * target's detail page.
     */
    public void onRecommendClick(BookInfoResBeanInfo.OtherBook bean) {
        StatisticsHelper.logEventCount(view.getHostActivity(), "b_detail", "book_detail_recommend_value", 1L);
        HashMap<String, String> map = new HashMap<>();
        map.put("other_bid", bean.getOtherId());
        String otherId = getBookId();
        StatisticsManager.getInstance().logEvent("sjxq", "hzk", otherId, map, null);

        BookDetailActivity.launch(view.getHostActivity(), bean.getOtherId());
    }

    /**
     * The loaded detail's ID takes precedence over the constructor ID; the result is null if
     * neither is present.
     */
    public String getBookId() {
        String otherId = bookId;
        if (bookInfo != null) {
            if (bookInfo.getBookDetailInfoResBean() != null) {
                otherId = bookInfo.getBookDetailInfoResBean().getBookId();
            }
        }
        return otherId;
    }

    /**
     * 阅读点击
     */
    public void onStartReadClick() {

        // After the availability check and statistics, runs the free-read load on an IO thread and
        // hands the result to the observer from createLoadObserver.
        BookDetailInfoResBean bookDetailInfo = getDetailInfo();

        if (!checkBookAvailable(bookDetailInfo)) {
            return;
        }

        StatisticsManager.getInstance().logEvent("sjxq", "mfsd", bookDetailInfo.getBookId(), null, "");

        StatisticsHelper.logEvent(view.getHostActivity(), "d003");

        StatisticsHelper.logEventCount(view.getHostActivity(), "b_detail", "book_detail_start_reader_value", 1L);

        Observable<LoadResult> resultObservable = getFreeReadObservable(view.getHostActivity(), bookInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<LoadResult> resultObserver = createLoadObserver(2);
        resultObservable.subscribeWith(resultObserver);

        disposables.addDisposable("freeReading", resultObserver);
    }

    //下载点击
    public void onDownloadClick(String startReadText) {
        // The button text picks the branch. If it equals the continue-reading string, reading
        // resumes from the chapter saved in the local record; otherwise a download load starts.
        // The resume branch expects the book to already exist in the local database.
        BookDetailInfoResBean bookDetailInfo = getDetailInfo();

        if (!checkBookAvailable(bookDetailInfo)) {
            return;
        }

        StatisticsManager.getInstance().logEvent("sjxq", "plxz", bookDetailInfo.getBookId(), null, "");

        StatisticsHelper.logEvent(view.getHostActivity(), "d002");

        StatisticsHelper.logEventCount(view.getHostActivity(), "b_detail", "book_detail_download_value", 1L);

        if (TextUtils.equals(startReadText, view.getContext().getResources().getString(R.string.str_read_continue))) {
            // The local bookInfo here is the database record, not the field.
            BookInfo bookInfo = BookDbHelper.findBookInfo(view.getContext(), bookDetailInfo.getBookId());
            boolean isComic = bookInfo.isComic();
            if (isComic) {
                // A comic resumes at its saved chapter if that catalog exists. Otherwise it falls
                // back to onStartReadClick, which repeats the availability check and the logging.
                ComicCatalogInfo catelogInfo = BookDbHelper.findComicCatalog(view.getContext(), bookInfo.bookid, bookInfo.currentCatelogId);
                if (catelogInfo != null) {
                    view.intoReaderComicCatelogInfo(catelogInfo);
                } else {
                    onStartReadClick();
                }
            } else {
                CatelogInfo catelogInfo = BookDbHelper.findCatalog(view.getContext(), bookInfo.bookid, bookInfo.currentCatelogId);
                // A missing or unavailable text chapter falls back to a fresh read. An available
                // one opens the audio player for sung books and the reader for the rest.
                if (catelogInfo == null || !catelogInfo.isAvailable(bookDetailInfo.isSingBook())) {
                    onStartReadClick();
                } else {
                    if (bookInfo.isSing()) {
                        AudioActivity.launch(view.getContext(), bookInfo, false);
                    } else {
                        view.intoReaderCatelogInfo(catelogInfo);
                    }
                }
            }
        } else {
            // 下载
            Observable<LoadResult> resultObservable =
                    getDownloadObservable(view.getHostActivity(), bookInfo)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
            DisposableObserver<LoadResult> resultObserver = createLoadObserver(2);
            resultObservable.subscribeWith(resultObserver);
            disposables.addDisposable("downloadBook", resultObserver);
        }
    }

    /**
     * Precondition: bookInfo is non-null. Unlike the other handlers, this one has no availability
     * gate.
     */
    public void onChapterClick(BookInfoResBeanInfo.ChapterInfo chapterBean) {
        openChapter(bookInfo.getBookChapterBeanList(), bookInfo.getBookDetailInfoResBean(), chapterBean);
    }

    /**
     * Opens the comic chapter list for comics and the text chapter list otherwise, including when
     * there is no detail at all.
     */
    public void onCatalogClick() {

        if (bookInfo == null) {
            return;
        }

        StatisticsHelper.logEvent(view.getContext(), "d005");
        StatisticsHelper.logEventCount(view.getContext(), "b_detail", "book_detail_catalog_value", 1L);

        Intent intent;
        BookDetailInfoResBean mBookDetailInfoResBean = bookInfo.getBookDetailInfoResBean();
        if (mBookDetailInfoResBean != null && mBookDetailInfoResBean.isComic()) {
            intent = new Intent(view.getContext(), ComicDetailChapterActivity.class);
        } else {
            intent = new Intent(view.getContext(), BookDetailChapterActivity.class);
        }

        if (mBookDetailInfoResBean != null) {
            // The detail travels as the book_detail_Bean extra only when it exists.
            intent.putExtra("book_detail_Bean", mBookDetailInfoResBean);
        }

        view.getContext().startActivity(intent);
        IssActivity.showActivity(view.getContext());
    }

    /**
     * 分享点击
     */
    public void onShareClick() {
        // Builds the share parameters from the detail and the bean's share URL, with the
        // introduction formatted first. It then opens the share dialog with type 1 and the page
        // label.
        BookDetailInfoResBean bookDetailInfo = getDetailInfo();

        if (!checkBookAvailable(bookDetailInfo)) {
            return;
        }

        StatisticsManager.getInstance().logEvent("sjxq", "fx", bookDetailInfo.getBookId(), null, "");
        StatisticsHelper.logEventCount(view.getHostActivity(), "b_detail", "book_detail_share_value", 1L);

        String shareUrl = bookInfo.getShareUrl();
        String introduction = TextHelper.formatText(bookDetailInfo.getIntroduction());
        String bookName = bookDetailInfo.getBookName();
        String coverWap = bookDetailInfo.getCoverWap();
        String bookId = bookDetailInfo.getBookId();
        String launcherCover = bookDetailInfo.getLauncherCover();
        ShareBeanInfo shareBeanInfo = new ShareBeanInfo();
        shareBeanInfo.setShareParam(bookName, introduction, shareUrl, coverWap, bookId, launcherCover);
        ALog.debug("分享参数：" + shareBeanInfo.toString());
        ThirdPartyShareHelper.showShareDialog(view.getHostActivity(), shareBeanInfo, 1, "书籍详情");
    }

    public void onCommentClick() {
        view.skipToCommentList();
    }

    /**
     * Sends a report event named by type, with bid set and double set to 1 or 0. The map from
     * ReportHelper.currentJson is merged last, so its keys override bid or double if they collide.
     * Nothing is sent when there is no book ID.
     */
    public void reportDoubleFlag(boolean status, String type) {
        String bookId = getBookId();
        if (!TextUtils.isEmpty(bookId)) {

            HashMap<String, String> paramsHashMap = new HashMap<>();
            paramsHashMap.put("bid", bookId);
            paramsHashMap.put("double", status ? "1" : "0");
            HashMap<String, String> eventMap = EventMapConverter.toMap(ReportHelper.currentJson);
            if (eventMap != null) {
                paramsHashMap.putAll(eventMap);
            }
            StatisticsManager.getInstance().logEvent(type, paramsHashMap, null);
        }
    }

    /**
     * Opens index 1, the second chapter, only when the text chapter list has at least two entries;
     * a one-entry list does nothing.
     */
    public void openSecondChapter() {
        if (bookInfo == null) return;

        List<BookInfoResBeanInfo.ChapterInfo> bookChapterBeanList = bookInfo.getBookChapterBeanList();
        BookDetailInfoResBean detailInfo = getDetailInfo();
        if (bookChapterBeanList != null && detailInfo != null) {
            if (bookChapterBeanList.size() > 1) {
                BookInfoResBeanInfo.ChapterInfo chapterInfo = bookChapterBeanList.get(1);

                // 进入阅读页
                openChapter(bookChapterBeanList, detailInfo, chapterInfo);
            }
        }
    }

    /**
     * Follows the same flow as onRecommendClick, but logs under a different action key and adds no
     * count event.
     */
    public void onOtherBookClick(BookInfoResBeanInfo.OtherBook otherBook) {
        HashMap<String, String> pageInMap = new HashMap<>();
        pageInMap.put("other_bid", otherBook.getOtherId());
        String otherId = getBookId();
        StatisticsManager.getInstance().logEvent("sjxq", "qtsj", otherId, pageInMap, null);
        BookDetailActivity.launch(view.getHostActivity(), otherBook.getOtherId());
    }

    /**
     * Snapshot carried from the IO thread to refreshMenu; note that its constructor argument order
     * differs from refreshMenu's.
     */
    public class MenuData {
        public boolean freeControl;
        public boolean showFreeStatus;
        public BookDetailInfoResBean detail;
        public BookInfo bookInfo;
        public int marketStatus;

        public MenuData(BookDetailInfoResBean detail, BookInfo bookInfo, boolean freeControl, boolean showFreeStatus, int marketStatus) {
            this.detail = detail;
            this.bookInfo = bookInfo;
            this.freeControl = freeControl;
            this.showFreeStatus = showFreeStatus;
            this.marketStatus = marketStatus;
        }
    }

    /**
     * 更新书本状态
     */
    public void updateBookStatus(BookDetailInfoResBean detail) {
        // Syncs the local record with the detail, returning early if the detail, the local record
        // or the unit is null. Unit "1" maps to book status 1 and any other value maps to 2, so
        // unit "0" gives 2.
        if (detail == null) {
            return;
        }
        BookInfo bookInfo = BookDbHelper.findBookInfo(view.getHostActivity(), detail.getBookId());
        if (bookInfo == null || detail.getUnit() == null) {
            return;
        }
        int bookStatus;
        if ("1".equals(detail.getUnit())) {
            bookStatus = 1;
        } else {
            bookStatus = 2;
        }
        //更新锁定状态上次的状态
        int marketStatus;
        // A locked record keeps its stored market status instead of taking the detail's.
        if (bookInfo.isLockStatus(view.getHostActivity())) {
            marketStatus = bookInfo.getMarketStatus(view.getHostActivity());
        } else {
            marketStatus = detail.getMarketStatus();
        }
        String marketId = detail.getMarketId();
        // Writes only when the book status, the market status or a non-null market ID differs, so
        // a null market ID alone never triggers a write. The update bean carries just these four
        // fields, keyed by book ID.
        if (bookStatus != bookInfo.bookstatus || marketStatus != bookInfo.getMarketStatus(view.getHostActivity()) || (marketId != null && !marketId.equals(bookInfo.marketId))) {
            BookInfo updateBookInfo = new BookInfo();
            updateBookInfo.bookstatus = bookStatus;
            updateBookInfo.marketStatus = marketStatus;
            updateBookInfo.marketId = marketId;
            updateBookInfo.bookid = bookInfo.bookid;
            BookDbHelper.updateBook(view.getHostActivity(), updateBookInfo);
        }
    }

    /**
     * Must be called when the view goes away, to undo the constructor's EventBus registration and
     * cancel every named subscription.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        disposables.disposeAll();
    }

    /**
     * Called from both constructors, so each presenter registers exactly once.
     */
    public void registerEvents() {
        EventBus.getDefault().register(this);
    }
}
