/*
 * Connects a store channel screen (the host view) to data loading, analytics and screen
 * navigation. Templet lists are fetched on RxJava's io scheduler and handed back on the Android
 * main thread. There are three sources: the store-home request, a generic list request and a local
 * HTTP cache, and dispatchLoad picks one by module name and network state. Paged fetches are
 * tracked per key in loadStates, and checkLoadState decides whether to show a stored result, wait
 * for a running request or start a new one. Click handlers turn numeric type codes into activity
 * launches, and the report methods build analytics events from templet fields and channel values
 * read from the host.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.EventTracker;
import app.analytics.RechargeConstants;
import app.analytics.StatisticsManager;
import app.cloud.ChapterRequest;
import loader.AppContext2;
import loader.LoadResult;
import app.comic.select.StoreChannelView;
import app.config.AppState;
import app.core.BookDbHelper;
import app.core.LoginWayManager;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.TimeUtils;
import reader.ReaderLauncher;
import loader.AppContext2;
import loader.LoadResult;
import app.maintype.StoreFragment;
import app.reader.BookApi;
import app.reader.RechargeLoader;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.AutoVipActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.store.LimitFreeTwoLevelActivity;
import com.tormedex.activity.store.VipTwoLevelActivity;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletActionInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.functions.step.ui.StepActivity;
import com.tormedex.pay.LoadBookListener;
import com.tormedex.router.SchemeRouter;
import com.iss.app.IssActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 书城channel交互
 */

public class StoreTempletPresenter {

    /**
     * Every method reads the screen's Activity, channel identifiers and UI callbacks (loading,
     * empty, no-net, data) from this view, and none of them checks it for null.
     */
    public StoreChannelView host;
    /**
     * Keyed by the paging key passed to fetchTemplets. startLoad creates or replaces an entry, the
     * fetch observer updates its status and mode, and checkLoadState removes it once a stored
     * result has been shown. Fetch callbacks for a key with no entry do nothing.
     */
    public Map<String, LoadState> loadStates = new HashMap<>();

    public StoreTempletPresenter(StoreChannelView host) {
        this.host = host;
    }

    /**
     * Books the purchase through RechargeLoader, using the action's data_id as the book id and
     * passing the fixed string arguments through unchanged. The listener receives the outcome.
     */
    public void purchaseBook(final TempletActionInfo actionInfo, String chaperId, LoadBookListener listener) {
        // Wraps the single chapter id as a one-element JSON-style array, for example 123 becomes
        // ["123"], which is the form loadPackBook is given here.
        chaperId = "[\"" + chaperId + "\"]";
        RechargeLoader.getInstance().loadPackBook(host.getActivity(), "5", actionInfo.data_id, "1", chaperId, "native", "", "15", listener);
    }

    //去包月或包年
    public void openRightsCenter(int savedInstanceState) {
        // Opens the rights center whatever the login state. openRightsOrLogin may send the user to
        // login first instead.
        RightsCenterActivity.launch(host.getActivity());
    }

    /**
     * An action of type "4" goes through the local-reader path in openSubTempletReader. Every
     * other case, including a null action, opens the book detail page for the sub-templet's id.
     */
    public void onSubTempletClick(SubTempletInfo subTempletInfo) {
        if (subTempletInfo.action != null && subTempletInfo.action.type.equals("4")) {
            openSubTempletReader(subTempletInfo);
        } else {
            openBookDetail(subTempletInfo.id);
        }
    }



    public void openSubTemplet(SubTempletInfo subTempletInfo) {
        host.openSubTemplet(subTempletInfo);
    }

    /**
     * modelTitle is a numeric type code in string form. Code "1" hands off to handleAction, which
     * switches on action.type instead; the other codes launch a screen directly. For example, "3"
     * opens the rank page with action.storeRankMark. Codes 7, 5 and any unknown value do nothing.
     * Every branch except "4", "6", "7", "10", "11" and "16" reads fields of action, so action
     * must be non-null there.
     */
    public void handleActionType(TempletActionInfo action, String modelTitle, String title, String id) {
        if ("1".equalsIgnoreCase(modelTitle)) {
            handleAction(action, title, id);
        } else if ("2".equalsIgnoreCase(modelTitle)) {
            // The channel source name is set before the web page opens so the tracker records it
            // as "书城 <id> <title>". The extras below are the same ones handleAction's case "1"
            // builds.
            EventTracker.updateChannelSourceName("书城 " + id + " " + title);
            Intent web = new Intent(host.getActivity(), CenterDetailActivity.class);
            web.putExtra("url", action.url);
            web.putExtra("paramAppend", true);
            web.putExtra("web", "1021");
            web.putExtra("p_type", action.p_type);
            web.putExtra("need_param", "1");
            web.putExtra("operatefrom", StoreFragment.class.getSimpleName());
            host.getActivity().startActivity(web);
            IssActivity.showActivity(host.getActivity());
        } else if ("3".equalsIgnoreCase(modelTitle)) {
            RankTopActivity.lauch(host.getActivity(), action.storeRankMark);
        } else if ("4".equalsIgnoreCase(modelTitle)) {
            MainTypeActivity.launch(host.getActivity());
        } else if ("6".equalsIgnoreCase(modelTitle)) {
            // The page title comes from a string resource rather than the title argument, and no
            // data id is passed.
            CommonStorePageActivity.launch(host.getActivity(), modelTitle, "", host.getActivity().getString(2131756305));
        } else if ("7".equalsIgnoreCase(modelTitle)) {
            // type 7 has no action here
        } else if ("8".equalsIgnoreCase(modelTitle)) {
            // Code 8 passes the code itself as the page type together with the caller's title.
            // Code 13 further down passes an empty type and uses action.title instead.
            CommonStorePageActivity.launch(host.getActivity(), modelTitle, action.data_id, title);
        } else if ("9".equalsIgnoreCase(modelTitle)) {
            BookDetailActivity.launch(host.getActivity(), action.data_id);
        } else if ("10".equals(modelTitle)) {
            openVipStore("");
        } else if ("11".equals(modelTitle)) {
            openRightsOrLogin();
        } else if ("12".equals(modelTitle)) {
            AutoVipActivity.launch(host.getActivity(), action.planId, action.data_id, action.vipMsg);
        } else if ("13".equals(modelTitle)) {
            CommonStorePageActivity.launch(host.getActivity(), "", action.data_id, action.title);
        } else if ("14".equals(modelTitle)) {
            CommonTwoLevelActivity.launch(host.getActivity(), action.title, action.data_id);
        } else if ("15".equals(modelTitle)) {
            StepActivity.launch(host.getActivity(), action.data_id);
        } else if ("16".equals(modelTitle)) {
            ShareBonusActivity.launch(host.getActivity());
        } else if ("99".equals(modelTitle) && !TextUtils.isEmpty(action.url)) {
            SchemeRouter.openUrl(host.getActivity(), action.url);
        }
    }

    /**
     * Bookkeeping for one paged fetch. status starts at -10, startLoad sets 1, and the fetch
     * observer sets 2 on subscribe, 3 on a result and 4 on an error. mode 6 means a result is
     * pushed to the host as soon as it arrives. mode 5 means it is stored in result for a later
     * checkLoadState, unless it is a pw2 result.
     */
    public class LoadState {
        public TempletsInfo result;
        /**
         * -10 matches no case in checkLoadState, so an entry still holding this value is left
         * untouched there. Entries made through startLoad move off it at once.
         */
        public int status = -10;
        public int mode = 5;

        /**
         * A result is stored only on the mode 5 path when the response is not a pw2 result, so
         * after a mode 6 load result stays null even at status 3.
         */
        public void setResult(TempletsInfo result) {
            this.result = result;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }

    /**
     * Called when the channel wants the data for key. With no entry it starts a fresh load. At
     * status 1 or 4 (started or failed) it restarts. At status 2 (request running) it only
     * switches the mode, so the pending response is shown when it lands. At status 3 it shows a
     * stored successful result, or restarts when nothing usable was stored.
     */
    public void checkLoadState(String key) {
        if (loadStates.containsKey(key)) {
            LoadState loadState = loadStates.get(key);
            if (null != loadState) {
                switch (loadState.status) {
                    case 1:
                    case 4:
                        startLoad(key, false);
                        break;
                    case 2:
                        // still loading: show the data as soon as it arrives
                        loadState.setMode(6);
                        break;
                    case 3:
                        if (null != loadState.result && loadState.result.isSuccess() && loadState.result.isContainTemplet()) {
                            // The stored result is shown with the ad flag false, the same flag the
                            // direct mode 6 path uses.
                            host.setChannelTempletData(loadState.result.getSection(), false);
                            // Removing the entry makes a stored result one-shot; the next check
                            // for this key starts a new load.
                            loadStates.remove(key);
                        } else {
                            // This branch also covers a status-3 entry whose response was already
                            // shown directly, because that path leaves result null.
                            startLoad(key, false);
                        }

                        break;
                }
            }
        } else {
            startLoad(key, false);
        }
    }

    /**
     * isAd true gives mode 5 (prefetch: keep the result quietly), false gives mode 6 (show on
     * arrival). The entry must be in the map before fetchTemplets runs, because its onSubscribe
     * looks the key up straight away.
     */
    public void startLoad(String key, boolean isAd) {
        if (loadStates.containsKey(key)) {
            loadStates.remove(key);
        }
        LoadState loadState = new LoadState();
        loadState.setStatus(1);
        if (isAd) {
            loadState.setMode(5);
        } else {
            loadState.setMode(6);
        }
        // Storing under the same key replaces any earlier state, so checkLoadState only ever sees
        // the newest request's status.
        loadStates.put(key, loadState);
        fetchTemplets(key);
    }


    /**
     * True only for a successful response that contains templets and whose first section has
     * template "pw2". A null result, a failed result or an empty section list gives false.
     */
    public final boolean isPw2Result(TempletsInfo result) {
        boolean ret = false;
        if (null != result && result.isSuccess() && result.isContainTemplet()) {
            List<TempletInfo> templets = result.getSection();
            if (templets.size() > 0 && "pw2".equals(templets.get(0).template)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Requests the next page for key through BookApi on an io thread and handles the outcome on
     * the main thread. It updates the key's LoadState at each step, and decides from its mode
     * whether the host sees the data now.
     */
    public final void fetchTemplets(final String key) {
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {

            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> emitter) {
                TempletsInfo result;
                try {
                    result = BookApi.getInstance(host.getActivity()).getNextPage(key);
                    emitter.onNext(result);
                } catch (Exception e) {
                    emitter.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TempletsInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {

                // With subscribeOn and observeOn, RxJava calls onSubscribe on the calling thread
                // before the request starts. So by the time startLoad returns, the entry is
                // already at status 2.
                if (!disposable.isDisposed()) {
                    if (loadStates.containsKey(key)) {
                        LoadState load = loadStates.get(key);
                        load.setStatus(2);
                    }
                }
            }

            @Override
            public void onNext(TempletsInfo result) {
                if (loadStates.containsKey(key)) {
                    LoadState ret = loadStates.get(key);
                    if (ret != null) {
                        ret.setStatus(3);
                        // In mode 6 the data goes straight to the host. A failed or empty response
                        // instead re-enables pull-to-refresh and hides the loading indicator, so
                        // the screen is not left spinning.
                        if (ret.mode == 6) {
                            if (null != result && result.isSuccess() && result.isContainTemplet()) {
                                host.setChannelTempletData(result.getSection(), false);
                            } else {
                                host.setRefreshEnabled(true);
                                host.hideLoadding();
                            }
                        } else {
                            // In mode 5, a pw2 result is still shown immediately. Anything else,
                            // including an unsuccessful response, is stored for checkLoadState,
                            // which shows it only if it is valid.
                            boolean isPW2Result = isPw2Result(result);
                            if (isPW2Result) {
                                host.setChannelTempletData(result.getSection(), false);
                            } else {
                                ret.setResult(result);
                            }
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadStates.containsKey(key)) {
                    LoadState ret = loadStates.get(key);
                    if (ret != null) {
                        ret.setStatus(4);
                        // Only a foreground (mode 6) load gives feedback. A background failure
                        // just records status 4, which checkLoadState treats as a reason to
                        // restart.
                        if (ret.mode == 6) {
                            host.setRefreshEnabled(true);
                            host.hideLoadding();
                            Activity activity = host.getActivity();
                            if (activity == null) {
                                return;
                            }
                            // The toast appears only when no network is available. Other failures
                            // just clear the loading state, and a null Activity ends the handler
                            // before this check.
                            boolean isnonet = NetworkUtils.isNetworkAvailable(activity) ? false : true;
                            if (isnonet) {
                                host.showToastMsg(activity.getString(2131755609));
                            }

                        }
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Maps channelPosition to an event id and position to an actiontype value, then logs the
     * templet's id, title and tab id. For example, channelPosition 29 with position 1002 logs id
     * "jjsj0" with actiontype "2". An unmapped channel logs an empty id, and an unmapped position
     * leaves actiontype out.
     */
    public void reportTempletClick(int channelPosition, int position, TempletInfo model) {
        String module = host.getLogModule();
        String pageId = host.getPageSource();
        String id = "";
        HashMap<String, String> data = new HashMap<String, String>();
        switch (channelPosition) {
            case 4:
                id = "xm0";
                break;
            case 29:
                id = "jjsj0";
                break;
        }
        data.put("channelid", host.getChannelID());
        switch (position) {
            case 1001:
                data.put("actiontype", "1");
                break;
            case 1002:
                data.put("actiontype", "2");
                break;
            case 1006:
                data.put("actiontype", "3");
                break;
        }
        data.put("templetid", model.id);
        data.put("templettitle", model.title);
        data.put("tabid", model.tab_id);
        StatisticsManager.getInstance().logEvent(module, id, pageId, data, "");
        // Logging comes before the loading indicator is shown; the host is expected to hide it
        // again itself.
        host.showLoadding();

    }

    /**
     * Same pattern as reportTempletClick, but for a book: channelPosition 30 with position 1007
     * logs id "vipjjsjej0" with actiontype "3" and the given bookid.
     */
    public void reportBookEvent(int channelPosition, int position, String bookid) {
        String module = host.getLogModule();
        String pageId = host.getPageSource();
        String id = "";
        HashMap<String, String> data = new HashMap<String, String>();
        switch (channelPosition) {
            case 9:
                id = "db0";
                break;
            case 10:
                id = "db1";
                break;
            case 30:
                id = "vipjjsjej0";
                break;
        }
        data.put("channelid", host.getChannelID());
        switch (position) {
            case 1005:
                data.put("actiontype", "1");
                break;
            case 1006:
                data.put("actiontype", "2");
                break;
            case 1007:
                data.put("actiontype", "3");
                break;
        }
        data.put("bookid", bookid);
        StatisticsManager.getInstance().logEvent(module, id, pageId, data, "");
        host.showLoadding();
    }

    /**
     * 选中标签
     */
    public void selectTab(String id) {
        host.setTabIndex(id);
    }

    /**
     * 曝光
     */

    public void reportExposure(int channelPosition, int position, TempletInfo model, String bookid) {
        // Maps each known channelPosition to its event id, for example 15 becomes "sj7_2", and
        // leaves an empty id for others. Positions 1001, 1004 and 1006 map to actiontype 1 to 3.
        // model must be non-null because its title is always logged.
        String module = host.getLogModule();
        String pageId = host.getPageSource();
        String id = "";
        HashMap<String, String> data = new HashMap<String, String>();

        switch (channelPosition) {
            case 5:
                id = "sj0";
                break;
            case 6:
                id = "sj1";
                break;
            case 7:
                id = "sj2";
                break;
            case 8:
                id = "sj3";
                break;
            case 11:
                id = "sj4";
                break;
            case 12:
                id = "sj5";
                break;
            case 13:
                id = "sj6";
                break;
            case 14:
                id = "sj7";
                break;
            case 15:
                id = "sj7_2";
                break;
            case 16:
                id = "sj8";
                break;
            case 17:
                id = "sj9";
                break;
            case 18:
                id = "sj10";
                break;
            case 19:
                id = "sj11";
                break;
            case 25:
                id = "sj12";
                break;
            case 26:
                id = "sj13";
                break;
            case 27:
                id = "zs0";
                break;
            case 28:
                id = "sj14";
                break;
        }
        data.put("channelid", host.getChannelID());
        switch (position) {
            case 1001:
                data.put("actiontype", "1");
                break;
            case 1004:
                data.put("actiontype", "2");
                break;
            case 1006:
                data.put("actiontype", "3");
                break;
        }
        // for 27 the passed id is the templet id itself
        if (channelPosition == 27) {
            // No bookid key is sent in this case, and model.id is ignored.
            data.put("templetid", bookid);
        } else {
            data.put("bookid", bookid);
            data.put("templetid", model.id);
        }

        data.put("templettitle", model.title);
        // In this method the loading indicator is shown before the event is logged, the reverse of
        // the two methods above.
        host.showLoadding();
        StatisticsManager.getInstance().logEvent(module, id, pageId, data, "");
    }


    /**
     * 上报统计
     */
    public void reportStatistic(String actiontype, TempletInfo templetInfo, int templetPosition, SubTempletInfo subTemplet, int position, String title) {
        try {
            // Everything is inside one try, so a null subTemplet, a null action reached through a
            // fallback, or a null templetInfo is logged as a stack trace instead of crashing the
            // caller.
            String module = host.getLogModule();
            String id = host.getChannelID();
            String name = host.getChannelName();
            String column = host.getChannelPosition();
            String omodelid = templetInfo.id;
            String omname = templetInfo.title;
            String omposition = String.valueOf(templetPosition);
            String oid = subTemplet.id;
            String osname = subTemplet.title;
            String ospostion = String.valueOf(position);
            String ostype = subTemplet.type;
            String otime = TimeUtils.getCurrentTime();
            // An empty sub-templet title falls back to its action's title, which then requires
            // action to be non-null.
            String stitle = TextUtils.isEmpty(osname) ? subTemplet.action.title : osname;
            // A non-empty title argument wins. Otherwise a sub-templet of type "1" takes its
            // action's common action type, and any other type takes its own.
            String type = TextUtils.isEmpty(title) ? TextUtils.equals("1", ostype) ? subTemplet.action.getCommenActionType() : subTemplet.getCommenActionType() : title;
            String stemplateid = TextUtils.isEmpty(oid) ? subTemplet.action.data_id : oid;
            // An empty channel position is reported as "0".
            String selectednum = TextUtils.isEmpty(column) ? "0" : column;
            String columnname = TextUtils.isEmpty(name) ? templetInfo.title : name;
            // Each empty channel field falls back to another host value: no channel id uses the
            // templet channel id, and the lines below do the same for pagefrom, omparent and
            // oparent.
            String columnid = TextUtils.isEmpty(id) ? host.getChannelTemID() : id;
            String pagefrom = TextUtils.isEmpty(omposition) ? host.getChannelFrom() : omposition;
            String omparent = TextUtils.isEmpty(omname) ? host.getChannelExtra() : omname;
            String oparent = TextUtils.isEmpty(omodelid) ? host.getChannelSortType() : omodelid;
            // This logEvent overload takes its arguments by position, so the order here decides
            // which field each value lands in.
            StatisticsManager.getInstance().logEvent(module, actiontype, columnid, columnname, selectednum, oparent, omparent, pagefrom, stemplateid, stitle, ospostion, type, otime);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * @Title: log
     * @Description: 日志统计
     */
    public void logClickEvent(TempletInfo templetInfo, int templetPosition, SubTempletInfo subTemplet, int position) {
        if (null == templetInfo) {
            return;
        }
        reportStatistic("1", templetInfo, templetPosition, subTemplet, position, "");

    }

    /**
     * Logs with actiontype "2" and passes title through, so a non-empty title replaces the derived
     * type.
     */
    public void logBookEvent(TempletInfo templetInfo, int templetPosition, SubTempletInfo subTemplet, int position, String title) {
        if (null == templetInfo) {
            return;
        }

        reportStatistic("2", templetInfo, templetPosition, subTemplet, position, title);
    }

    // temporarily overrides the templet's title and id for the report
    public void clickWithOverrides(TempletInfo templetInfo, int templetPosition, SubTempletInfo subTemplet, int position, String batch, String title) {
        // A non-empty batch replaces templetInfo.title, and a non-empty title replaces
        // templetInfo.id, for this single report. The shared object is changed in place, so the
        // originals are saved first.
        if (null == templetInfo) {
            return;
        }
        String oldTitle = templetInfo.title;
        String oldId = templetInfo.id;

        if (!TextUtils.isEmpty(batch)) {
            templetInfo.title = batch;
        }
        if (!TextUtils.isEmpty(title)) {
            templetInfo.id = title;
        }
        logClickEvent(templetInfo, templetPosition, subTemplet, position);
        // The originals are restored after reporting. Because reportStatistic catches exceptions,
        // these lines are reached even when the report fails.
        templetInfo.title = oldTitle;
        templetInfo.id = oldId;
    }

    /**
     * Same temporary override as clickWithOverrides, but logs through logBookEvent with an empty
     * title, so the report type is derived and not forced.
     */
    public void exposeWithOverrides(TempletInfo templetInfo, int templetPosition, SubTempletInfo subTemplet, int position, String batch, String title) {
        if (null == templetInfo) {
            return;
        }
        String oldTitle = templetInfo.title;
        String oldId = templetInfo.id;
        if (!TextUtils.isEmpty(batch)) {
            templetInfo.title = batch;
        }
        if (!TextUtils.isEmpty(title)) {
            templetInfo.id = title;
        }

        logBookEvent(templetInfo, templetPosition, subTemplet, position, "");
        templetInfo.title = oldTitle;
        templetInfo.id = oldId;
    }


    /**
     * Used when the book is not in the local database. It loads the book in the background,
     * re-reads the resulting chapter's catalog row to get its saved position, and opens the reader
     * there. A failed load, a missing catalog row or an error all show the same toast.
     */
    public final void openSubTempletChapter(final Activity activity, final SubTempletInfo subTempletInfo) {
        Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoadResult> emitter) {
                LoadResult result;
                try {
                    result = AppContext2.getInstance().loadBook(activity, subTempletInfo.id, false);
                    emitter.onNext(result);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoadResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(LoadResult data) {
                        // The catalog row is looked up again from the database by book id and
                        // chapter id, because the row holds currentPos, which the reader needs.
                        if (null != data && data.isSuccess() && null != data.catelogInfo) {
                            CatelogInfo catelogInfo = BookDbHelper.findCatalog(activity,
                                    data.catelogInfo.bookid, data.catelogInfo.catelogid);
                            if (null != catelogInfo) {
                                ReaderUtils.intoReader(activity, catelogInfo, catelogInfo.currentPos);
                            } else {
                                host.showToastMsg(host.getActivity().getString(2131755695));
                            }
                        } else {
                            host.showToastMsg(host.getActivity().getString(2131755695));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        host.showToastMsg(host.getActivity().getString(2131755695));
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Passes the id, title and position straight to the limited-free list screen.
     */
    public void openLimitFree(String id, String title, String Position) {
        LimitFreeTwoLevelActivity.launch(host.getActivity(), id, title, Position);
    }

    //获取频道 id
    public String getChannelId() {
        return host.getChannelID();
    }

    //获取频道名字
    public String getChannelName() {
        return host.getChannelName();
    }

    //获取频道 位置
    public String getChannelPosition() {
        return host.getChannelPosition();
    }

    /**
     * Does nothing when the Activity is gone. When the rights flag is set but the user is not
     * logged in, it opens login and records pending action 8 with LoginWayManager. In every other
     * case it opens the rights center directly.
     */
    public void openRightsOrLogin() {
        if (isActivityGone()) {
            return;
        }
        Activity activity = host.getActivity();
        PrefsStore prefs = PrefsStore.getInstance();
        if (prefs.isRightsOpened() && !prefs.isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            IssActivity.showActivity(activity);
            LoginWayManager.getInstance().setPendingAction(8);
        } else {
            RightsCenterActivity.launch(activity);
        }
    }

    /**
     * A plain login launch, without the showActivity call or the pending action that
     * openRightsOrLogin sets.
     */
    public void openLogin() {
        Intent intent = new Intent();
        intent.setClass(host.getActivity(), LoginActivity.class);
        host.getActivity().startActivity(intent);
    }

    //查找是否有viewType==20的模板
    public TempletInfo findViewType20(List<TempletInfo> templetInfos) {
        // Returns the first non-null templet with viewType 20. A null list, an empty list or no
        // match returns null.
        if (templetInfos != null && templetInfos.size() > 0) {
            for (TempletInfo ti : templetInfos) {
                if (ti != null && ti.viewType == 20) {
                    return ti;
                }
            }
        }
        return null;
    }

    /**
     * 上报logEvent
     *
     * @param module
     * @param pageId
     */
    public void reportPageEvent(String module, String pageId) {
        // The host's log module becomes the event's module, and the caller's module argument is
        // sent in the event-id position, with no extra data map.
        String log = host.getLogModule();
        host.showLoadding();
        StatisticsManager.getInstance().logEvent(log, module, pageId, null, "");
    }

    public String getPageSource() {
        return host.getChannelKey();
    }

    /**
     * Returns the host's isActive value; no login state is read here.
     */
    public boolean isLoggedIn() {
        return host.isActive();
    }

    public boolean isNscChannel() {
        // True only when the host's log module is exactly "nsc" and its channel position differs
        // from AppState.channelPosition. For example, position "3" against a global 2 in module
        // "nsc" gives true.
        return !TextUtils.equals(String.valueOf(AppState.channelPosition), getChannelPosition()) && TextUtils.equals("nsc", host.getLogModule());
    }

    public final boolean isActivityGone() {
        Activity activity = host.getActivity();
        return activity == null || activity.isFinishing();
    }

    /**
     * 加载数据源
     */
    public void dispatchLoad(String type, String pageSource, int page, boolean load_ad, String module, String id) {
        // An empty module defaults to "nsc", so it takes the store-home path below.
        if (TextUtils.isEmpty(module)) {
            module = "nsc";
        }
        // Any module other than the four store-home modules uses the generic list request, with
        // type. The store-home modules use pageSource and id instead, and fall back to the cache.
        if (!"nsc".equalsIgnoreCase(module) && !"nscvip".equals(module)
                && !"nscsing".equals(module) && !"nsc_common_store".equals(module)) {
            loadFromNetwork(type, pageSource, page, load_ad);
        } else {
            Activity activity = host.getActivity();
            // A missing or finishing Activity skips the load entirely, so no loading status is
            // set.
            if (activity != null && !activity.isFinishing()) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    loadWithParams(pageSource, page, load_ad, id);
                } else {
                    loadFromCache(pageSource);
                }
            }
        }
    }

    public void openVipStore(String id) {
        // The title passed to the VIP list is the fixed literal "VIP书库".
        MainTypeDetailActivity.launchVip(host.getActivity(), "VIP书库", id);
    }

    public void openTwoLevelList(String type, String dataId, String title) {
        CommonTwoLevelActivity.launch(host.getActivity(), host.getChannelID(),
                host.getChannelName(), host.getChannelPosition(), type, dataId,
                title);

    }

    /**
     * Generic templet list request. The page number is sent as a string, so page 2 becomes "2".
     * The host load status goes 1 on subscribe, 2 on data and 0 otherwise. There is no cache
     * fallback here; failures show the empty or no-net view.
     */
    public final void loadFromNetwork(final String type, final String pageSource, final int page, final boolean load_ad) {
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {

            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> emitter) {
                TempletsInfo result;
                try {
                    result = BookApi.getInstance(host.getActivity()).getTempletsList(type, pageSource, "" + page);
                    emitter.onNext(result);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TempletsInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        host.setLoadStatus(1);
                    }

                    @Override
                    public void onNext(TempletsInfo result) {
                        if (null != result && result.isSuccess() && result.isContainTemplet()) {
                            host.setLoadStatus(2);
                            host.setChannelTempletData(result.getSection(), load_ad);
                            HashMap<String, String> params = new HashMap<String, String>();
                            // The "259_dtxfjg" event encodes the outcome as is_success/has_data:
                            // 1/1 for data, 1/2 for a response without templets, and 2/2 for an
                            // error.
                            params.put("is_success", "1");
                            params.put("has_data", "1");
                            StatisticsManager.getInstance().logEvent("259_dtxfjg", params, "");

                        } else {
                            host.setLoadStatus(0);
                            host.showEmptyView();
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("is_success", "1");
                            params.put("has_data", "2");
                            StatisticsManager.getInstance().logEvent("259_dtxfjg", params, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        host.setLoadStatus(0);
                        host.showNoNetView();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("is_success", "2");
                        params.put("has_data", "2");
                        StatisticsManager.getInstance().logEvent("259_dtxfjg", params, "");
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * 打开书籍详情
     */
    public void openBookDetail(String actionId) {
        BookDetailActivity.launch(host.getActivity(), actionId);
    }

    /**
     * Store-home request for pageSource and id. On success the host gets the sections with the
     * isAD flag. An empty response or an error falls back to loadFromCache. Either way the
     * "258_dtxfjg" event is logged with the same is_success/has_data codes as loadFromNetwork.
     */
    public final void loadWithParams(final String pageSource, final int page, final boolean isAD, final String id) {
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {

            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> emitter) {
                TempletsInfo result;
                try {
                    result = BookApi.getInstance(host.getActivity()).getBookstoreHome(host.getActivity(), pageSource, page, id);
                    emitter.onNext(result);
                } catch (Exception e) {
                    emitter.onError(e);
                }

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TempletsInfo>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        host.setLoadStatus(1);
                    }

                    @Override
                    public void onNext(TempletsInfo result) {
                        if (null != result && result.isSuccess() && result.isContainTemplet()) {
                            host.setLoadStatus(2);
                            host.setChannelTempletData(result.getSection(), isAD);
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("is_success", "1");
                            params.put("has_data", "1");
                            StatisticsManager.getInstance().logEvent("258_dtxfjg", params, "");
                        } else {
                            host.setLoadStatus(0);
                            // The status is reset to 0 before the cache load, whose own
                            // onSubscribe sets it back to 1 while the cache is read.
                            loadFromCache(pageSource);
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("is_success", "1");
                            params.put("has_data", "2");
                            StatisticsManager.getInstance().logEvent("258_dtxfjg", params, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        host.setLoadStatus(0);
                        loadFromCache(pageSource);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("is_success", "2");
                        params.put("has_data", "2");
                        StatisticsManager.getInstance().logEvent("258_dtxfjg", params, "");
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }


    /**
     * Reads the cached response stored under "258" plus the channel id; channel "12" reads key
     * "25812". A missing or empty cache entry emits a freshly constructed TempletsInfo, which
     * onNext checks like any other result. A JSON parse failure goes to onError.
     */
    public final void loadFromCache(final String channelId) {
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {

            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> emitter) {
                try {
                    if (TextUtils.isEmpty(channelId)) {
                        // With an empty channel id the emitter gets no signal at all, so none of
                        // the result callbacks below run.
                        return;
                    }
                    String path = "258" + channelId;
                    HttpCacheInfo info = BookDbHelper.findHttpCache(host.getActivity(), path);
                    TempletsInfo result = new TempletsInfo();
                    if (info != null && !TextUtils.isEmpty(info.response)) {
                        JSONObject object = new JSONObject(info.response);
                        result.parseJSON(object);
                    }
                    emitter.onNext(result);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TempletsInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        host.setLoadStatus(1);
                    }

                    @Override
                    public void onNext(TempletsInfo result) {
                        host.setLoadStatus(0);
                        if (null != result && result.isSuccess() && result.isContainTemplet()) {
                            // Cached sections are always handed over with the ad flag true,
                            // whatever the original request asked for.
                            host.setChannelTempletData(result.getSection(), true);
                        } else {
                            // With no usable cache, the empty view is shown when the device is
                            // online and the no-net view when it is offline, so the user sees why
                            // nothing appeared.
                            if (NetworkUtils.isNetworkAvailable(host.getActivity())) {
                                host.showEmptyView();
                            } else {
                                host.showNoNetView();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        host.setLoadStatus(0);
                        if (NetworkUtils.isNetworkAvailable(host.getActivity())) {
                            host.showEmptyView();
                        } else {
                            host.showNoNetView();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * A cold Observable: loadChapter runs only when subscribed, on whatever scheduler the
     * subscriber picks. The passed catalog entry is attached to a non-null result so the
     * subscriber can look up its book id and chapter id. Exceptions from loadChapter reach onError
     * through Observable.create.
     */
    public Observable<LoadResult> loadBookObservable(final Activity activity, final CatelogInfo catelogInfo, final BookInfo bookInfo, final ChapterRequest request) {
        return Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoadResult> e) throws Exception {
                LoadResult loadResult = AppContext2.getInstance().loadChapter(activity, bookInfo, catelogInfo, request);
                if (loadResult != null) {
                    loadResult.catelogInfo = catelogInfo;
                }
                e.onNext(loadResult);
                e.onComplete();
            }
        });
    }

    public final void readBookChapter(final Activity activity, final BookInfo bookInfo, final CatelogInfo catelog) {
        // The request is built from fixed codes: "3" for the constructor, store as the source and
        // "10" as the type. They are passed unchanged to loadChapter.
        final ChapterRequest request = new ChapterRequest("3", bookInfo);
        request.source = RechargeConstants.STORE;
        request.type = "10";
        loadBookObservable(activity, catelog, bookInfo, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<LoadResult>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ALog.error("load ex:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ALog.debug("load onComplete");
                    }

                    @Override
                    public void onNext(LoadResult loadResult) {
                        if (loadResult == null) {
                            ALog.debug("LoadResult null");
                        } else {
                            if (loadResult.isSuccess()) {
                                // On success the catalog row is read back from the database to get
                                // the current position before the reader opens.
                                CatelogInfo catelog = BookDbHelper.findCatalog(activity,
                                        loadResult.catelogInfo.bookid, loadResult.catelogInfo.catelogid);
                                ReaderUtils.intoReader(activity, catelog, catelog.currentPos);
                            } else {
                                ALog.debug("LoadResult:" + loadResult.message);
                                // On failure the result's message is shown as a dialog or a toast,
                                // together with the book id. Errors in onError are only logged.
                                ReaderUtils.dialogOrToast(activity, loadResult.getMessage(activity), true, bookInfo.bookid);
                            }
                        }
                    }
                });
    }

    /**
     * Needs the host Activity to be an IssActivity so the progress dialog can be shown; otherwise
     * nothing happens. An empty id also does nothing. A local book whose current chapter is
     * available opens the reader at once. An unavailable chapter goes through readBookChapter, and
     * a book missing from the database goes through openSubTempletChapter.
     */
    public void openSubTempletReader(SubTempletInfo subTempletInfo) {
        Activity activity = host.getActivity();
        if (activity == null || !(activity instanceof IssActivity)) {
            return;
        }
        final IssActivity activityTmp = (IssActivity) activity;
        if (activityTmp != null && subTempletInfo != null && !TextUtils.isEmpty(subTempletInfo.id)) {
            activityTmp.showDialog();
            BookInfo bookInfo = BookDbHelper.findBookInfo(activityTmp, subTempletInfo.id);
            if (bookInfo != null) {
                CatelogInfo catelogInfo = BookDbHelper.findCatalog(activityTmp,
                        bookInfo.bookid, bookInfo.currentCatelogId);
                if (catelogInfo != null) {
                    boolean isDownload = bookInfo.isSing();
                    // Whether the chapter counts as readable offline depends on the book's isSing
                    // flag, which is passed into isAvailable.
                    if (catelogInfo.isAvailable(isDownload)) {
                        ReaderUtils.intoReader(activityTmp, catelogInfo, catelogInfo.currentPos);
                    } else {
                        readBookChapter(activity, bookInfo, catelogInfo);
                    }
                    // The dialog is dismissed right after an asynchronous load is started, not
                    // when it finishes, so it is not held open during the background load.
                    activityTmp.dissMissDialog();
                } else {
                    activityTmp.dissMissDialog();
                    host.showToastMsg(host.getActivity().getString(2131755695));
                }
            } else {
                openSubTempletChapter(activity, subTempletInfo);
                activityTmp.dissMissDialog();
            }
        }
    }

    /**
     * Switches on action.type; a null action or empty type does nothing. Types 1, 2, 3, 4, 7, 8,
     * 10 and 11 open the web page, two-level list, book detail, reader, category page, rank page,
     * VIP store and rights or login. Any other type is ignored.
     */
    public void handleAction(TempletActionInfo action, String title, String templetInfoId) {
        if (action == null || TextUtils.isEmpty(action.type)) {
            return;
        }
        switch (action.type) {
            case "1":
                EventTracker.updateChannelSourceName("书城 " + templetInfoId + " " + title);
                Intent web = new Intent(host.getActivity(), CenterDetailActivity.class);
                web.putExtra("url", action.url);
                web.putExtra("paramAppend", true);
                web.putExtra("web", "1021");
                web.putExtra("p_type", action.p_type);
                web.putExtra("need_param", "1");
                web.putExtra("operatefrom", StoreFragment.class.getSimpleName());
                host.getActivity().startActivity(web);
                IssActivity.showActivity(host.getActivity());
                break;
            case "2":
                CommonTwoLevelActivity.launch(host.getActivity(), host.getChannelID(), host.getChannelName(), host.getChannelPosition(), title, action.data_id);
                break;
            case "3":
                BookDetailActivity.launch(host.getActivity(), action.data_id);
                break;
            case "4":
                // Opens the reader directly by book id; the other arguments are fixed values
                // passed unchanged.
                ReaderLauncher.open(host.getActivity(), 1, -1, action.data_id, null, 0L, false);
                break;

            case "7":
                MainTypeActivity.launch(host.getActivity());
                break;
            case "8":
                String rankType = "";
                String outerClick;
                String dataId = action.data_id;
                // A data_id such as "2_1" splits into rankType "2" and outerClick "1". Without an
                // underscore both stay empty, and only storeRankMark identifies the rank page.
                if (dataId.contains("_")) {
                    String[] parms = dataId.split("_");
                    rankType = parms[0];
                    outerClick = parms[1];
                } else {
                    outerClick = "";
                }
                RankTopActivity.lauch(host.getActivity(), rankType, outerClick, action.storeRankMark);
                break;
            case "10":
                openVipStore("");
                break;
            case "11":
                openRightsOrLogin();
                break;

        }
    }

    public void openVipTwoLevel(TempletInfo templetInfo) {
        // Only the templet's action is checked; templetInfo itself must be non-null. The VIP list
        // opens with the action's title and data_id.
        if (templetInfo.action == null) {
            return;
        }
        Activity activity = host.getActivity();
        TempletActionInfo action = templetInfo.action;
        VipTwoLevelActivity.launch(activity, action.title, action.data_id);
    }

}
