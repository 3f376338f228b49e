/*
 * Drives a ranking list screen: it pages through rank books fetched from BookApi and routes taps
 * on list items to detail, category, recharge or search screens, logging each tap.
 * showRankTypeList sets pageIndex and calls requestBookListInfo. Its observer reports progress,
 * data, empty and error states back to the RankTypeView, and steps the page back when a request
 * fails. rankType is only set by showRankTypeDetail, so that call must come before results arrive
 * for a non-null rankType to reach the view. Taps enter through showRankBook, which dispatches on
 * the item's bean type; destroy hands the request observers to DisposableManager.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.iss.app.IssActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import model.MainTypeBookInfo;
import app.comic.select.RankTypeView;
import app.core.ReportHelper;
import app.core.TimeUtils;
import app.reader.BookApi;
import util.TextFormatUtils;
import app.widget.ToastUtils;
import rx.DisposableManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class RankListPresenter implements MainTypeView {
    /**
     * Null until showRankTypeDetail runs; passed with every page of books to the view.
     */
    public MainTypeBean.RankTypeBean rankType;
    public RankTypeView view;
    public DisposableManager disposables = new DisposableManager();
    /**
     * One-based page of the next request. showRankTypeList moves it before each request, and the
     * observer steps it back when a page fails.
     */
    public Integer pageIndex = 1;
    public Integer pageSize = 20;


    public RankListPresenter(RankTypeView rankTypeView) {
        this.view = rankTypeView;
    }

    @Override
    public void destroy() {
        // Registered request observers are handed to DisposableManager here, so their callbacks
        // can be stopped when the screen goes away.
        disposables.disposeAll();
    }



    @Override
    public void showRankTypeList(final String rankCode, final String sortCode, final boolean loadMore) {
        // Example: a fresh load sets page 1, and two load-mores then request pages 2 and 3. If
        // page 3 fails, the observer steps back to 2, so the next load-more asks for page 3 again.
        if (!loadMore) {
            pageIndex = 1;
        }  else {
            pageIndex++;
        }
        // The field pageSize, 20, is what the request sends as its page size.
        requestBookListInfo(rankCode, sortCode, loadMore, pageSize);
    }

    @Override
    public void showRankTypeDetail(MainTypeBean.RankTypeBean rankType) {
        this.rankType = rankType;
    }

    @Override
    public void showRankBook(MainTypeBookInfo info, int position, String categoryId, String categoryName, String categoryPos) {
        if (info != null) {
            // The bean type picks the handler: 1 is an operations topic, 2 a sub-category and 5 a
            // ranked book. Any other type, and a null item, does nothing.
            switch (info.getBeanType()) {
                case 1:
                    handleTopicItem(info, position, categoryId, categoryName, categoryPos);
                    return;
                case 2:
                    MainTypeBean.CategoryDetailItemBean categoryDetailItemBean = (MainTypeBean.CategoryDetailItemBean) info;
                    // A sub-category with no id or no title cannot open its detail page, so a
                    // toast is shown instead of navigating.
                    if (TextFormatUtils.isAnyEmpty(categoryDetailItemBean.cid, categoryDetailItemBean.title)) {
                        ToastUtils.showLongRes(R.string.request_error_msg_book);
                        return;
                    }
                    // A null or empty source id is logged and passed on as an empty string.
                    if (TextUtils.isEmpty(categoryId)) {
                        categoryId = "";
                    }
                    // The logged index is position minus one, so the item at position 3 is logged
                    // as "2".
                    StatisticsManager.getInstance().logEvent("flyj", "2", categoryId, categoryName, categoryPos, "fl", "一级分类", "0", categoryDetailItemBean.cid, categoryDetailItemBean.title, (position - 1) + "", "7", TimeUtils.getCurrentTime());
                    MainTypeDetailActivity.launch(view.getContext(), categoryDetailItemBean.title, categoryDetailItemBean.cid,   categoryId);
                    return;
                case 5:
                    BookSimpleBean bookSimpleBean = (BookSimpleBean) info;
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("index", position + "");
                    StatisticsManager.getInstance().logEvent("flyj", "2", categoryId, categoryName, categoryPos, "rank", "排行榜书籍", "0", bookSimpleBean.bookId, bookSimpleBean.bookName, (position - 1) + "", "3", TimeUtils.getCurrentTime());
                    ReportHelper.trackObject(view.getContext());
                    openBookDetail(bookSimpleBean.bookId);
                    return;
                default:
                    return;
            }
        }
    }

    public final void openCenterDetail(String url, String title) {
        CenterDetailActivity.show(view.getActivity(), url, "1024");
    }
    public final void openRecharge() {
        Intent intent = new Intent(view.getActivity(), RechargeListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getActivity().startActivity(intent);
        IssActivity.showActivity(view.getActivity());
    }

    public final void openTwoLevelPage(String id, String title) {
        CommonTwoLevelActivity.launch(view.getActivity(), title, id);
    }
    public final void openSearch(String keyword) {
        com.tormedex.activity.search.SearchActivity.toSearch(view.getActivity(), keyword, "4");
    }
    public final void openBookDetail(String bookId) {
        BookDetailActivity.launch(view.getActivity(), bookId);
    }

    /**
     * Handles items of bean type 1. It logs the tap with the topic's id, title and type, then
     * opens the target chosen by the topic type: 1 a web page, 2 a second-level page, 3 book
     * detail, 10 the recharge list, 11 search with actionId as the keyword. Other types are only
     * logged.
     */
    public final void handleTopicItem(MainTypeBookInfo info, int position, String fromId, String fromName,
                                 String moduleName) {
        MainTypeBean.CategoryTopicBean categoryTopicBean = (MainTypeBean.CategoryTopicBean) info;
        int itemType = categoryTopicBean.type;
        if (TextUtils.isEmpty(fromId)) {
            fromId = "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("action_id", categoryTopicBean.actionId);
        map.put("action_url", categoryTopicBean.actionUrl);
        map.put("type", "" + categoryTopicBean.type);

        StatisticsManager.getInstance().logEvent("flyj", "2", fromId, fromName, moduleName,
                "topic", "分类运营位", "0",
                categoryTopicBean.topicId, categoryTopicBean.actionTitle, (position - 1) + "",
                categoryTopicBean.type + "", TimeUtils.getCurrentTime());

        switch (itemType) {
            case 1:
                // Only web-page topics update the channel source name. The name is built from the
                // source name, a fixed label and the topic title.
                EventTracker.updateChannelSourceName(fromName + " 分类运营位 " + categoryTopicBean.actionTitle);
                openCenterDetail(categoryTopicBean.actionUrl, categoryTopicBean.actionTitle);
                break;
            case 2:
                openTwoLevelPage(categoryTopicBean.actionId, categoryTopicBean.actionTitle);
                break;
            case 3:
                openBookDetail(categoryTopicBean.actionId);
                break;
            case 10:
                openRecharge();
                break;
            case 11:
                openSearch(categoryTopicBean.actionId);
                break;
            default:
                break;
        }
    }

    /**
     * The call runs on the io scheduler and its results come back on the main thread. pageIndex is
     * read inside subscribe, so the request uses its value at run time, after showRankTypeList has
     * moved it. The pageSize argument, not the field, is the value sent.
     */
    public final void requestBookListInfo(final String rankCode, final String sortCode, final boolean loadMore, int pageSize) {
        ALog.debug("requestBookListInfo pageSize  =  " + this.pageSize);
        Observable<RankTopResBeanInfo> observable = Observable.create(
                new ObservableOnSubscribe<RankTopResBeanInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<RankTopResBeanInfo> emitter) {
                        try {
                            // Page index and page size are sent as strings; the trailing 0 and "0"
                            // are the same for every rank request.
                            RankTopResBeanInfo bookListInfoResult = BookApi.getInstance(view.getContext()).getRankTop(rankCode, sortCode, pageIndex + "", pageSize + "", 0,"0");
                            emitter.onNext(bookListInfoResult);
                            emitter.onComplete();
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                            // Any exception from the call goes to onError instead of onNext.
                            emitter.onError(e);
                        }
                    }
                });
        //io线程请求，ui主线程回调
        observable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<RankTopResBeanInfo> observer = new DisposableObserver<RankTopResBeanInfo>() {

            @Override
            public void onStart() {
                // The progress indicator is only shown on a fresh load, not on load-more.
                if (!loadMore) {
                    view.showLoadProgresss();
                }
            }

            @Override
            public void onNext(RankTopResBeanInfo rankTopResBeanInfo) {
                view.dismissProgress();
                // A response counts only if it is present and successful. Otherwise a fresh load
                // shows the error state, a load-more shows a toast, and the page step is undone.
                if (null != rankTopResBeanInfo && rankTopResBeanInfo.isSuccess()) {
                    List<BookSimpleBean> bookList = rankTopResBeanInfo.rankBooks;
                    if (bookList != null && bookList.size() > 0) {
                        view.showView();
                        // loadMore is passed along so the view can tell a first page from a later
                        // one.
                        view.showRankTypeBooks(rankType, rankTopResBeanInfo.getRankBooksWhitBeanType(), loadMore);
                        view.setRankTopInfo(rankTopResBeanInfo);

                    } else {
                        // For an empty but successful page, pageIndex keeps its advanced value;
                        // only the message differs between a fresh load and a load-more.
                        if (!loadMore) {
                            view.showEmpty();
                        } else {
                            view.showMessage(R.string.toast_loading_error);
                        }
                    }
                } else {
                    if (!loadMore) {
                        view.onError();
                    } else {
                        view.showMessage(R.string.request_error_msg_book);
                    }
                    pageIndex--;
                }
                // Runs after every onNext outcome, so the load-more state ends whatever the
                // result.
                view.stopLoadMore();
            }


            @Override
            public void onError(Throwable throwable) {
                view.dismissProgress();
                if (!loadMore) {
                    view.onError();
                } else {
                    view.showMessage(R.string.request_error_msg_book);
                }
                // Undoing the increment lets the next load-more retry the same page.
                pageIndex--;
                view.stopLoadMore();
            }



            @Override
            public void onComplete() {
                view.dismissProgress();
            }
        };
        observable.subscribeWith(observer);
        // Every page registers under the same fixed key, which lets destroy reach the request.
        disposables.addDisposable("getBookListInfo", observer);
    }
}
