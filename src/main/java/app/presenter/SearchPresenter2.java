/*
 * Drives a search screen: it loads hot words with local history and ranking data, fetches prompt
 * keywords as the user types, runs paged keyword searches, and reports exposure, click and result
 * events. Each network call runs on an io thread through an RxJava Observable, delivers its result
 * on the main thread to the SearchView, and is registered in requests so release can dispose all
 * of them. A search first sets searchType, the keyword fields and page state; doSearch then
 * requests page 1, and loadMore asks for later pages using the stored searchKeyword, searchSource,
 * pageNum and referType. clearHistory and showEditHotWord expect hotAndHistory to have been set by
 * requestHotAndHistory.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchHotAndHistoryBeanInfo;
import com.tormedex.activity.search.SearchKeysBeanInfo;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.search.SearchKeyAndHot;
import com.tormedex.model.UserGrow;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.comic.select.SearchView;
import app.config.AppState;
import app.core.EventBus2;
import app.core.ListUtils;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.ReportHelper;
import app.core.TimeUtils;
import app.jsbridge.ActionRouter;
import app.reader.BookApi;
import app.search.SearchResultEvent;
import app.http.TaskRunner;
import app.widget.ToastUtils;
import rx.DisposableManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenter2 implements SearchPresenter {
    public SearchView view;
    /**
     * Result page kept as a string, starting at "1"; loadMore parses and increments it, a failed
     * later page rolls it back, and search and doSearch reset it to "1".
     */
    public String pageNum = "1";
    /**
     * Page size sent with every search request; nothing here changes it.
     */
    public String pageSize = "20";
    /**
     * Value the server returned with the last successful result page, sent with the next page
     * request; cleared to empty whenever a new search starts.
     */
    public String referType = "";
    /**
     * Latest keyword, set both by typed input in onKeywordInput and by search; it feeds the gh_pi
     * and pi report fields, while paging uses searchKeyword instead.
     */
    public String keyword = "";
    /**
     * JSON built by buildJumpParams for the last clicked result, reported as gh_ps and ps.
     */
    public String jumpParams = "";
    public DisposableManager requests = new DisposableManager();
    /**
     * Source code of the last search, also written into jumpParams when not empty.
     */
    public String jumpSearchType = "";
    /**
     * Screen indices already reported for the current search; each list is only touched while
     * synchronized on itself, because the reporting tasks and resetAndReport may run on different
     * threads, and resetAndReport empties both at every new search.
     */
    public List<Integer> exposedScreens = new ArrayList<>();
    public List<Integer> clickedScreens = new ArrayList<>();
    /**
     * Supplies the current screen index; while it is null, reportExposure and reportClick log
     * nothing.
     */
    public PullLoadMoreRecyclerViewLinearLayout resultLayout;
    /**
     * 当前搜索类型
     */
    public String searchType = "0";
    /**
     * 当前一搜索关键字
     */
    public String searchKeyword = "";
    /**
     * 当前一搜索来源
     */
    public String searchSource = "";


    /**
     * Local history plus server hot words; null until requestHotAndHistory runs, and replaced with
     * a new instance each time it does.
     */
    public SearchHotAndHistoryBeanInfo hotAndHistory;
    /**
     * Prompt keywords now shown, or null while a prompt request for a new keyword is pending or
     * after it failed.
     */
    public SearchKeysBeanInfo promptKeysInfo;
    /**
     * Prompt results keyed by the exact typed keyword; entries are added only on successful
     * replies and stay until release clears them.
     */
    public Map<String, SearchKeysBeanInfo> promptKeysCache;
    /**
     * Set on the first call of showEditHotWord so one presenter fills the hint only once.
     */
    public boolean hotWordShown = false;

    public SearchPresenter2(SearchView view) {
        this.view = view;
        promptKeysCache = new HashMap<>();
    }

    @Override
    public void onTabChanged(int type) {
        // Only tab type 0 loads data: hot words with history, and ranking data for sex type 1.
        if (type == 0) {
            loadHotAndHistory();
            loadPhbData(1);
        }
    }

    @Override
    public void release() {
        if (promptKeysCache != null && promptKeysCache.size() > 0) {
            promptKeysCache.clear();
        }
        // Disposing the registered observers stops pending replies from reaching the view after
        // release.
        requests.disposeAll();
    }

    @Override
    public void addHistory(String s) {
        // Before requestHotAndHistory has created hotAndHistory the keyword is not recorded.
        if (hotAndHistory != null) {
            hotAndHistory.addHistoryList(s);
            view.referenceHistory(hotAndHistory);
        }
    }

    @Override
    public void clearHistory() {
        // Both the list in memory and the stored history preference are emptied.
        hotAndHistory.clearHistoryList();
        view.disableHistoryView(hotAndHistory);
        PrefsStore.initInstance(view.getContext()).setSearchHistory("");
    }

    @Override
    public String getJumpParams() {
        return jumpParams;
    }

    /**
     * 展示编辑框热词
     */
    public final void showEditHotWord() {
        // AppContext.searchHintIndex is shared app-wide, so successive presenters rotate through
        // the hint words: with three words and index 3, the index wraps to 0, word 0 is shown and
        // the index becomes 1.
        if (hotAndHistory.isExistSearchEditKey()) {
            if (hotWordShown) return;
            hotWordShown = true;
            List<SearchKeyAndHot> searchEditKeysList = hotAndHistory.getSearchEditKeys();
            if (searchEditKeysList != null && searchEditKeysList.size() > 0) {
                if (AppContext.searchHintIndex >= searchEditKeysList.size()) {
                    AppContext.searchHintIndex = 0;
                }
                SearchKeyAndHot searchEditKey = searchEditKeysList.get(AppContext.searchHintIndex);
                if (searchEditKey != null && view != null) {
                    view.setEditTextData(searchEditKey);
                }
                AppContext.searchHintIndex++;
            }
        }
    }

    @Override
    public void searchWithKeyword(String keyword, String searchFromStr, String sourceCode, boolean isDialog) {
        String name = keyword;

        // Puts the keyword into the edit box before searching so the box matches the query.
        view.setEditTextData(name, false);

        search(name, searchFromStr, sourceCode, isDialog);
    }

    /**
     * 网络请求搜索结果
     */
    public final void requestSearchResult(final boolean isShowDialog, final boolean isShowProgress, final String keyword, final String kw, final String searchSource) {
        // Page number at the time of the request; onError compares it with pageNum so a rollback
        // happens only if no newer search or page has changed pageNum meanwhile.
        final String requestedPage = pageNum;
        Observable<BookstoreSearchResultBeanInfo> observable = Observable.create(new ObservableOnSubscribe<BookstoreSearchResultBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookstoreSearchResultBeanInfo> emitter) {
                // A failed call is logged and emitted as null, which the emitter passes on as an
                // error, so it ends in onError.
                BookstoreSearchResultBeanInfo bookstoreSearchResultBeanInfo = null;
                try {
                    // The request reads the pageNum and referType fields when it runs on the io
                    // thread.
                    bookstoreSearchResultBeanInfo = BookApi.getInstance(AppState.getContext()).searchBookList(keyword, searchSource,
                            pageNum, pageSize, referType);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(bookstoreSearchResultBeanInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<BookstoreSearchResultBeanInfo> searchBookRequest = new DisposableObserver<BookstoreSearchResultBeanInfo>() {
            @Override
            public void onStart() {
                // onStart runs at subscribe time, before the request; isShowProgress is true only
                // for a first page from doSearch.
                view.clearEmptySearchData(isShowProgress);
                if (isShowDialog) {
                    view.showLoadProgress();
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortRes(R.string.text_server_error);
                view.setPullLoadMoreCompleted();
                // Rollback applies only to later pages. Example: pageNum "2", loadMore sets "3"
                // and the request fails; pageNum still equals requestedPage "3", so it goes back
                // to "2". If a new search reset pageNum to "1" meanwhile, the check fails and
                // nothing changes.
                if (!isShowProgress && requestedPage.equals(pageNum)) {
                    // A page that could not be loaded is requested again on the next scroll.
                    try {
                        pageNum = (Integer.parseInt(pageNum) - 1) + "";
                    } catch (NumberFormatException ex) {
                        ALog.printStackTrace(ex);
                    }
                }
            }

            @Override
            public void onNext(BookstoreSearchResultBeanInfo value) {
                view.dismissLoadDataDialog();
                // Only a successful reply is tracked and updates referType; the view receives
                // every delivered value, unsuccessful ones included, with the current page number.
                if (value != null && value.isAccessSuccess()) {
                    trackSearchResult(kw, value);
                    referType = value.getReferType();
                }
                view.setSearchResultData(value, isShowProgress, pageNum);
                UserGrow.reportGrow(view.getContext(), "4");
                if (hotAndHistory != null) {
                    // Persists history, including the keyword search added, once results come
                    // back.
                    hotAndHistory.saveSearchHistoryToShareFile(view.getContext());
                }
            }
        };
        observable.subscribe(searchBookRequest);
        requests.addDisposable("searchBookRequest", searchBookRequest);
    }


    @Override
    public void setResultLayout(PullLoadMoreRecyclerViewLinearLayout pllmrv) {
        resultLayout = pllmrv;
    }

    /**
     * 加载更多内容
     */
    @Override
    public void loadMore() {
        // Uses the stored searchKeyword and searchSource, not the edit text, so further pages
        // continue the last search; before any search nothing happens.
        String keyword = getSearchKeyword();
        String searchSource = getSearchSource();

        if (!TextUtils.isEmpty(keyword)) {
            try {
                // The page is advanced before the request and a failed request rolls it back in
                // onError; if pageNum does not parse it is left as it is and the same page is
                // requested.
                pageNum = (Integer.parseInt(pageNum) + 1) + "";
            } catch (NumberFormatException e) {
                ALog.printStackTrace(e);
            }
            if (NetworkUtils.isNetworkAvailable(view.getContext())) {
                requestSearchResult(false, false, keyword, keyword, searchSource);
            } else {
                ToastUtils.showShortRes(R.string.hw_network_exception);
                // Ends the pull-to-load indicator since no request is made.
                view.setPullLoadMoreCompleted();
            }
        }
    }

    @Override
    public void onSearchKeyClick(SearchKeyAndHot keyAndHot) {
        // Opens the action the tapped key carries through ActionRouter instead of running a
        // search.
        ActionRouter.getInstance().openAction(view.getContext(), keyAndHot.actionId, keyAndHot.getTags());
    }

    public String getSearchTypeName(String search_type) {
        String search_type_name = "";
        // Maps a search type code to the label sent to EventTracker; any other code gives an empty
        // string.
        switch (search_type) {
            case "zzss":
                search_type_name = "作者搜索";
                break;
            case "bqss":
                search_type_name = "标签搜索";
                break;
            case "hotss":
                search_type_name = "热词搜索";
                break;
            case "mrcss":
                search_type_name = "默认词搜索";
                break;
            case "cgss":
                search_type_name = "常规搜索";
                break;
            case "lsss":
                search_type_name = "历史词搜索";
                break;
            case "rmss":
                search_type_name = "热门搜索";
                break;
            case "lxss":
                search_type_name = "联想词搜素";
                break;
        }
        return search_type_name;
    }


    @Override
    public void loadPhbData(final int sexType) {

        Observable<SearchPhbDataInfo> observable = Observable.create(new ObservableOnSubscribe<SearchPhbDataInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SearchPhbDataInfo> emitter) throws Exception {
                SearchPhbDataInfo searchPhbData = null;
                try {
                    // The stored reading preference is sent alongside the requested sexType.
                    int sexLocalType = PrefsStore.getInstance().getPersonReadPref();
                    searchPhbData = BookApi.getInstance(AppState.getContext()).getSearchPhb(sexLocalType, sexType);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(searchPhbData);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<SearchPhbDataInfo> searchphbinfo = new DisposableObserver<SearchPhbDataInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            // Errors, including a failed call, are ignored and the ranking view keeps what it had.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SearchPhbDataInfo phbDataInfo) {
                // Only a successful reply reaches the view, tagged with the sexType it was asked
                // for.
                boolean success = phbDataInfo != null && phbDataInfo.isSuccess();
                if (success) {
                    view.setphbData(phbDataInfo, sexType);
                }
            }
        };
        observable.subscribe(searchphbinfo);
        requests.addDisposable("searchphbinfo", searchphbinfo);

    }

    /**
     * Starts a fresh query at page 1 with loading dialog and progress; fromStr becomes the
     * request's search source. An empty keyword only shows a toast.
     */
    public final void doSearch(String kw, String fromStr) {
        if (!TextUtils.isEmpty(kw)) {
            view.hideKeyboard();
            pageNum = "1";
            // Clearing referType keeps the previous search's paging value out of the new first
            // page.
            referType = "";
            if (NetworkUtils.isNetworkAvailable(view.getContext())) {
                view.showLoadDataDialog();
                requestSearchResult(true, true, kw, kw, fromStr);
            } else {
                ToastUtils.showShortRes(R.string.hw_network_exception);
            }
        } else {
            ToastUtils.showShortGravity("搜索关键词不能为空");
        }
    }

    /**
     * 获取搜索历史和热词
     */
    public final void requestHotAndHistory() {
        Observable<BookstoreSearchBeanInfo> observable = Observable.create(new ObservableOnSubscribe<BookstoreSearchBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookstoreSearchBeanInfo> emitter) throws Exception {
                // A new holder is built on the io thread and local history loaded into it before
                // the server call, replacing any earlier instance.
                hotAndHistory = new SearchHotAndHistoryBeanInfo();
                hotAndHistory.initHotHistory(view.getContext());
                BookstoreSearchBeanInfo searchHotInfo = null;
                try {
                    searchHotInfo = BookApi.getInstance(AppState.getContext()).getSearchPage();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(searchHotInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<BookstoreSearchBeanInfo> getSearchHotAndHistoryInfo = new DisposableObserver<BookstoreSearchBeanInfo>() {
            @Override
            public void onStart() {
                // Runs when subscribe is called, so the dialog appears before the request starts.
                view.showLoadDataDialog();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BookstoreSearchBeanInfo searchHotInfo) {
                view.dismissLoadDataDialog();
                if (searchHotInfo != null) {
                    boolean success = searchHotInfo.isSuccess();
                    if (success) {
                        // Success with data attaches the hot words to the holder, shows the hint
                        // word once and fills the panel; success without data just closes the
                        // dialog; a failure status shows an error toast and the no-network view.
                        if (searchHotInfo.isExistData()) {
                            hotAndHistory.searchHotInfo = searchHotInfo;
                            showEditHotWord();
                            view.setHotAndHistoryData(hotAndHistory);
                        } else {
                            view.dismissLoadDataDialog();
                        }
                    } else {
                        ToastUtils.showShortRes(R.string.text_data_error);
                        view.showNoNetConnectView(0);
                    }
                } else {
                    ALog.debug("onPostExecute:" + NetworkUtils.isNetworkAvailable(view.getContext()) + " mSearchHotAndHistory.isExistData(): " + hotAndHistory.isExistData());
                    if (!hotAndHistory.isExistData()) {
                        view.showNoNetConnectView(0);
                        ToastUtils.showShortRes(R.string.text_server_error);
                    }
                    view.dismissLoadDataDialog();
                    showEditHotWord();    //请求回来显示
                }
            }
        };
        observable.subscribe(getSearchHotAndHistoryInfo);
        requests.addDisposable("getSearchHotAndHistoryInfo", getSearchHotAndHistoryInfo);
    }

    /**
     * Collects the click context as JSON, adding each argument and jumpSearchType only when not
     * empty. Example: sourceId "b1", index "0", empty resultType and jumpSearchType "2" give an
     * object with id "b1", index "0" and jumpSearchType "2" but no type key.
     */
    public final void buildJumpParams(String sourceId, String index, String resultType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(sourceId)) {
                jsonObject.put("id", sourceId);
            }
            if (!TextUtils.isEmpty(index)) {
                jsonObject.put("index", index);
            }
            if (!TextUtils.isEmpty(resultType)) {
                jsonObject.put("type", resultType);
            }
            if (!TextUtils.isEmpty(jumpSearchType)) {
                jsonObject.put("jumpSearchType", jumpSearchType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Overwrites jumpParams, so getJumpParams returns the context of the last click.
        jumpParams = jsonObject.toString();
    }


    @Override
    public void search(String key, String searchFromStr, String sourceCode, boolean isDialog) {
        // sourceCode takes precedence over searchFromStr: "2" means an author search and "3" a tag
        // search whatever searchFromStr says. Example: sourceCode "1" with searchFromStr "hotss"
        // gives searchType "hotss" and an empty lenovoType.
        String lenovoType = "";
        // searchFromStr rmss 热门搜索  bqss 标签搜索  zzss 作者搜索  lxss 联想词搜索 hotss 热词搜索 mrcss 默认词搜索 cgss 常规搜索
        if ("2".equals(sourceCode)) {
            searchType = "zzss";
            lenovoType = "作者";
        } else if ("3".equals(sourceCode)) {
            searchType = "bqss";
            lenovoType = "标签";
        } else if ("lxss".equals(searchFromStr)) {
            searchType = searchFromStr;
            lenovoType = "联想词";
        } else {
            searchType = searchFromStr;
        }
        // Empties the reported-screen lists so exposure and click events start over for the new
        // results, and logs the page event.
        resetAndReport(key, searchType);
        this.searchKeyword = key;
        keyword = key;
        jumpSearchType = sourceCode;
        // sourceCode serves as both jump type and search source, so loadMore requests later pages
        // with it.
        searchSource = sourceCode;
        pageNum = "1";
        referType = "";
        EventTracker.trackSearch(key, getSearchTypeName(searchType), lenovoType);
        // A dialog search skips history and searches straight away.
        if (isDialog) {
            doSearch(key, sourceCode);
            return;
        }
        // Otherwise the keyword goes into history first; while hotAndHistory is still null no
        // search request is made.
        if (hotAndHistory != null) {
            hotAndHistory.addHistoryList(key);
            view.referenceHistory(hotAndHistory);
            doSearch(key, sourceCode);
        }
    }

    @Override
    public String getInputKey() {
        return view.getInputKey();
    }

    @Override
    public boolean isSearchNoResultPage() {
        return view.isSearchNoResultPage();
    }

    @Override
    public void onResultItemClick(String bookId, String bookName, int index, String resultType) {
        reportClick();
        // jumpParams must be built here, before getJumpParams below, so the page report carries
        // this click.
        buildJumpParams(bookId, index + "", resultType);
        // The source type depends on which kind of result the view reports it is showing.
        String sourceType = view.getSearchResultType() ? "tjsj" : "mzpp";
        EventTracker.trackSearchResult(searchKeyword, "小说", index, bookId, bookName, "");
        StatisticsManager.getInstance().logEvent("ssjgym", "2", "ssjgym", searchKeyword, "0", sourceType, resultType, "0", bookId, bookName, String.valueOf(index), "3", TimeUtils.getCurrentTime());
        HashMap<String, String> map = new HashMap<>();
        map.put("gh_pi", getKeyword());
        map.put("gh_ps", getJumpParams());
        ReportHelper.trackPage("search_result", map, null);
    }


    @Override
    public void onKeywordInput(String key, boolean isChema) {
        // Without network neither keyword nor prompts change.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) { // 若网络不可用，则弹出提示
            ToastUtils.showShortRes(R.string.text_server_error);
            return;
        }
        keyword = key;
        loadPromptKeys(key, isChema);
    }

    @Override
    public void reportExposure() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (resultLayout != null) {
                    // The current screen is read from resultLayout when the TaskRunner task runs,
                    // not when reportExposure is called.
                    int currentScreen = resultLayout.getCurrentScreen();
                    boolean firstExposure;
                    synchronized (exposedScreens) {
                        // Check and add share one lock so two tasks for the same screen cannot
                        // both log it; each screen is logged once per search until resetAndReport
                        // clears the list.
                        firstExposure = !exposedScreens.contains(currentScreen) && exposedScreens.add(currentScreen);
                    }
                    if (firstExposure) {
                        Map<String, String> map = new HashMap<>();
                        map.put("screenIndex", "" + currentScreen);
                        map.put("name", view.getTagName());
                        StatisticsManager.getInstance().logEvent("screen_exposure", map, "");
                    }
                }
            }
        });
    }

    /**
     * Builds a four-character result code, each position '1' or '2'.
     */
    public final void trackSearchResult(String kw, BookstoreSearchResultBeanInfo searchResultBeanInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("kw", kw);
        map.put("type", getSearchType());
        String result = "";
        // First position: '1' when there are any result items.
        if (searchResultBeanInfo == null || searchResultBeanInfo.getSearchResultItems() == null || ListUtils.isEmpty(searchResultBeanInfo.getSearchResultItems())) {
            result += "2";
        } else {
            result += "1";
        }
        // Second position: '1' only when the result type is "4" and there are items.
        if (searchResultBeanInfo == null || !"4".equals(searchResultBeanInfo.getSearchResultType()) || ListUtils.isEmpty(searchResultBeanInfo.getSearchResultItems())) {
            result += "2";
        } else {
            result += "1";
        }
        // 第三位固定为 2
        result += "2";
        // Fourth position: '1' only when the result type is "5" with items. Example: type "5" with
        // items gives "1212", an empty list gives "2222".
        if (searchResultBeanInfo == null || !"5".equals(searchResultBeanInfo.getSearchResultType()) || ListUtils.isEmpty(searchResultBeanInfo.getSearchResultItems())) {
            result += "2";
        } else {
            result += "1";
        }
        map.put("result", result);
        StatisticsManager.getInstance().logEvent("SearchResult", map, null);

        HashMap<String, String> map1 = new HashMap<>();
        // Besides the SearchResult event, the same keyword and jumpParams go to a page report and
        // to an EventBus2 event for other listeners.
        map1.put("gh_pi", getKeyword());
        map1.put("gh_ps", getJumpParams());
        ReportHelper.trackPage("search_result", map1, null);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("pi", getKeyword());
        map2.put("ps", getJumpParams());
        EventBus2.getInstance().post(new SearchResultEvent("SearchResult", map2));
    }

    public final String getSearchType() {
        return searchType;
    }

    @Override
    public void loadHotAndHistory() {
        requestHotAndHistory();
    }

    @Override
    public String getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * 获取已经输入的提示按钮信息
     */
    public final void loadPromptKeys(final String keyword, final boolean isChema) {
        // Cleared first so an earlier keyword's prompts are not kept as current while new ones
        // load.
        promptKeysInfo = null;
        // On a cache hit the view is updated straight away on the calling thread and no request
        // is made.
        SearchKeysBeanInfo cachedKeysInfo = promptKeysCache.get(keyword);
        if (cachedKeysInfo != null) {
            promptKeysInfo = cachedKeysInfo;
            view.setKeyPromptDatas(cachedKeysInfo, isChema);
            return;
        }
        // Filled only when the reply succeeds, and then shared by the view and the cache.
        final SearchKeysBeanInfo keysInfo = new SearchKeysBeanInfo();
        Observable<AutoSearchLenovoBeanInfo> observable = Observable.create(new ObservableOnSubscribe<AutoSearchLenovoBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<AutoSearchLenovoBeanInfo> emitter) {
                AutoSearchLenovoBeanInfo searchKeys = null;
                try {
                    searchKeys = BookApi.getInstance(AppState.getContext()).searchLenovo(keyword);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(searchKeys);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<AutoSearchLenovoBeanInfo> getPromptKeysInfo = new DisposableObserver<AutoSearchLenovoBeanInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(AutoSearchLenovoBeanInfo searchKeys) {
                if (searchKeys != null && searchKeys.isSuccess()) {
                    keysInfo.mSearchKeys = searchKeys;
                    promptKeysInfo = keysInfo;
                    view.setKeyPromptDatas(keysInfo, isChema);

                    // Both branches end with keysInfo stored for the keyword; a later reply for
                    // the same keyword replaces the earlier one.
                    if (!promptKeysCache.containsKey(keyword)) {
                        promptKeysCache.put(keyword, keysInfo);
                    } else {
                        promptKeysCache.remove(keyword);
                        promptKeysCache.put(keyword, keysInfo);
                    }
                }
            }
        };
        observable.subscribe(getPromptKeysInfo);
        requests.addDisposable("getPromptKeysInfo", getPromptKeysInfo);
    }

    public void reportClick() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (resultLayout != null) {
                    int currentScreen = resultLayout.getCurrentScreen();

                    boolean firstClick;
                    synchronized (clickedScreens) {
                        // Same once-per-screen rule as reportExposure, applied to screen_click
                        // events.
                        firstClick = !clickedScreens.contains(currentScreen) && clickedScreens.add(currentScreen);
                    }
                    if (firstClick) {
                        Map<String, String> map = new HashMap<>();

                        map.put("screenIndex", "" + currentScreen);
                        map.put("name", view.getTagName());

                        StatisticsManager.getInstance().logEvent("screen_click", map, "");
                    }
                }
            }
        });

    }


    public String getSearchSource() {
        return searchSource;
    }

    /**
     * search calls this for each new query: both screen lists are emptied under their locks so
     * reporting starts over, then the page event is logged with the search type and keyword.
     */
    public final void resetAndReport(String key, String searchType) {
        // 重置曝光数据
        synchronized (exposedScreens) {
            exposedScreens.clear();
        }
        synchronized (clickedScreens) {
            clickedScreens.clear();
        }
        // ssym    搜索页面  页面的区分
        StatisticsManager.getInstance().logEvent("ssym", searchType, key, null, null);
    }

    @Override
    public void reportBookClick(String id, int index) {
        Map<String, String> additionalData = new HashMap<>();
        additionalData.put("bid", id);
        additionalData.put("index", index + "");
        // Logs a book click on the search page against the current searchKeyword.
        StatisticsManager.getInstance().logEvent("ssjgym", "bqpp", searchKeyword, additionalData, null);
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void openBookDetail(String bookId) {
        // The view's context must be an Activity for this cast.
        BookDetailActivity.launch((Activity) view.getContext(), bookId);
    }
}
