/*
 * Drives the launch screen: it reads how the app was opened, runs first-start and per-launch
 * setup, shows an optional cached cover with a countdown, and then sends the user to the main,
 * guide, teenager or reader screen. doInitData decides when initApp runs. initApp calls
 * trackInstallTimes, handleIntent and reportStartup in that order. handleIntent's helpers fill
 * shared routing fields (goWhere, bookId, chapterId, chapterPos, goUrl, fromStore, openFrom),
 * which openTargetBook and jumpToMain read later. loadAdData shows the cover and starts a
 * countdown whose subscription, kept in disposable, is disposed by a skip, an ad tap or its own
 * end before navigating. The 'isAppInitialized' preference flag separates a first start, which can
 * lead to the guide, from later starts.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.dz.lib.bridge.service.ApiFactory;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.guide.GuideMarketingBooksHelper;
import com.tormedex.activity.teenager.TeenagerActivity;
import com.tormedex.bean.CloudyNotication;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.router.SchemeRouter;
import com.iss.app.IssActivity;

import app.analytics.EventTracker;
import app.analytics.ReaderEventReporter;
import app.analytics.ReportParamBuilder;
import app.analytics.StatisticsManager;
import channel.TtChannelReader;
import app.cloud.AppLogger;
import app.cloud.PushCidUploader;
import app.core.BookDbHelper;
import app.core.DeviceCompat;
import app.core.DeviceInfoUtils2;
import app.core.FileUtils;
import app.core.HwChannelHelper;
import app.core.LoginWayManager;
import app.core.MainTabManager2;
import app.core.PrefsStore;
import app.core.ReportHelper;
import app.core.RootChecker;
import app.core.SdCardUtils;
import app.core.ShortcutHelper;
import app.core.StatisticsHelper;
import app.core.StyleConfig;
import app.core.TimeUtils;
import app.core.WebViewCacheCleaner;
import app.config.AppState;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.jsbridge.ActionRouter;
import app.pushsdk.PushOpenSource;
import rx.DisposableManager;
import loader.AppContext2;
import model.ScreenInfo;
import app.push.PushReceiver;
import reader.ReaderLauncher;
import gamecenter.RechargeManager;
import app.http.TaskRunner;
import app.comic.select.AdLogoView;
import app.widget.BackUrlPopup;
import app.widget.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one launch screen view. Fields set by the intent handlers are only read
 * later by the jump methods, so a handler must run before the jump it is meant to affect.
 */
public class SplashPresenter {
    /**
     * Intent extra key that the widget, shortcut, push, logout and sign checks read to tell where
     * the launch came from.
     */
    private static final String OPEN_FROM_EXTRA_KEY = "openFrom";

    /**
     * Screen driven by this presenter. Every navigation takes its Activity from here, so the
     * constructor must set it before any other call.
     */
    public AdLogoView view;
    /**
     * Reason the splash ended. jumpNaturally, skipToGuide, skipCountdown or an ad tap set it, and
     * reportDuration sends it.
     */
    public String statusText;
    /**
     * 1 for a normal start, 4 for a first install and 3 for an update over an existing install
     * (all set by trackInstallTimes), and 2 once a deep link is handled. openTargetBook maps 2 to
     * goFrom 5 and any other value to 7.
     */
    public int launchMode;

    /**
     * True only when the 'openFrom' extra equals the sign widget marker. A null intent counts as
     * false.
     */
    public static boolean isFromSignWidget(Intent paramIntent) {
        if (paramIntent == null) {
            return false;
        }

        return "SignAppWidget".equals(paramIntent.getStringExtra(OPEN_FROM_EXTRA_KEY));
    }

    /**
     * Builds the Intent for the main screen, or returns null after finishing the activity when no
     * SD card is available. On a first start (flag unset) it fetches marketing books, initialises
     * the logger, sets the flag and tags the intent as coming from the guide. A 'notifyData' push
     * payload can replace the intent with the push target's intent.
     */
    public final Intent buildMainIntent() {
        EventTracker.trackSplash();

        Intent intent = view.getActivityContext().getIntent();
        Intent intentNew = null;
        if (SdCardUtils.isSdCardAvailable()) {
            intentNew = new Intent(view.getContext(), Main2Activity.class);
            // Setting the flag here means later calls to ensureAppInitialized, skipToGuide,
            // loadAdData and initApp treat the app as initialised.
            if (!PrefsStore.initInstance(view.getContext()).getBoolean("isAppInitialized", false)) {

                GuideMarketingBooksHelper.getInstance().getMarketingBooks();
                AppLogger.getInstance().init(null);
                PrefsStore.initInstance(view.getContext()).putBoolean("isAppInitialized", true);

                intentNew.putExtra("from", GuideActivity.class.getName());
            }

            if (intent != null) {
                CloudyNotication cloudyNotication = (CloudyNotication) intent.getSerializableExtra("notifyData");
                if (cloudyNotication != null) {
                    PushReceiver.PushTarget target = PushReceiver.buildPushTarget(view.getContext(), cloudyNotication, true);
                    if (target != null) {
                        Intent intent2 = target.intent;
                        if (intent2 != null) {
                            intentNew = intent2;
                            ALog.v("GuideActivity::: finishGuideByType-->  it != null:: " + intent2.getStringExtra("from_msg") + "    " + intent2.getAction());
                        }
                    }
                }
                ALog.v("GuideActivity::: finishGuideByType-->  it == null");
                // Extras are copied even when the push target replaced the intent, so that target
                // also receives the original launch extras.
                Bundle bundleExtra = intent.getExtras();
                if (bundleExtra != null) {
                    intentNew.putExtras(bundleExtra);
                }
            }

            // A stored tab index of 0 or more is passed on as 'selectTab'. It is then reset to -1,
            // so it applies to this launch only. Example: a stored 2 selects tab 2 now, and the
            // next launch adds no tab extra.
            int defaultTab = PrefsStore.getInstance().getMain2Tab();
            if (defaultTab >= 0) {
                intentNew.putExtra("selectTab", defaultTab);
            }

            PrefsStore.getInstance().setMain2Tab(-1);
        } else {
            ToastUtils.showShortGravity("\u5b58\u50a8\u5361\u4e0d\u5b58\u5728,\u8bf7\u68c0\u67e5\u5b58\u50a8\u5361!");
            ((Activity) view.getContext()).finish();
        }
        return intentNew;
    }

    /**
     * setId, groupId and actId come from the stored action JSON in loadActionString and are read
     * through the getters for exposure and allocation reports. They stay null until that method
     * runs.
     */
    public String setId;

    public String groupId;

    /**
     * Id of the last shown or tapped cover item. loadLastAction and handleAdClick write it, and
     * reportDuration sends it.
     */
    public String adId;

    public String actId;

    /**
     * Subscription of the running countdown. It is only assigned when startCountdown subscribes;
     * skip, tap and end paths dispose it.
     */
    public Disposable disposable;

    /**
     * Teenager-path form of buildMainIntent. On a first start it starts the logger and marks the
     * app initialised; without an SD card it shows a toast and finishes. It builds no intent.
     */
    public final void ensureAppInitialized() {
        EventTracker.trackSplash();

        if (SdCardUtils.isSdCardAvailable()) {
            if (!PrefsStore.initInstance(view.getContext()).getBoolean("isAppInitialized", false)) {
                AppLogger.getInstance().startUp();
                PrefsStore.initInstance(view.getContext()).putBoolean("isAppInitialized", true);
            }
        } else {
            ToastUtils.showShortGravity("\u5b58\u50a8\u5361\u4e0d\u5b58\u5728,\u8bf7\u68c0\u67e5\u5b58\u50a8\u5361!");
            ((Activity) view.getContext()).finish();
        }
    }

    /**
     * First-start fallback. After 1500 ms, unless a navigation has already set navigated, it runs
     * firstInitJump and reports a new-user timeout. firstInitJump clears this handler's pending
     * callbacks, so an earlier direct call cancels the fallback.
     */
    public final void scheduleJumpDelay(Intent intent) {
        ALog.info("firstInitPageJump wait 1 s");
        jumpHandler = new Handler(Looper.getMainLooper());
        jumpHandler.postDelayed(new Runnable() {
            public void run() {
                if (navigated) return;
                ALog.info("firstInitPageJump wait 1 s jump");
                firstInitJump(intent);
                reportNewUserTimeout();
            }
        }, 1500L);
    }

    /**
     * Fills setId, groupId and actId from the stored 'actionString' JSON. Missing keys become
     * empty strings through optString. A parse error keeps the previous values and only prints the
     * trace.
     */
    public void loadActionString() {
        String actionString = PrefsStore.getInstance().readString("actionString");
        if (!TextUtils.isEmpty(actionString)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(actionString);

                String parsedSetId = jsonObject.optString("set_id");
                this.setId = parsedSetId;
                String parsedGroupId = jsonObject.optString("group_id");
                this.groupId = parsedGroupId;
                String parsedActId = jsonObject.optString("act_id");
                this.actId = parsedActId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Parses a cover action, reports its exposure and returns its 'count_down_time' in seconds. It
     * returns 0 when the JSON is empty, unparsable or lacks that key. The two events at the end
     * are logged even for empty JSON, with empty ids, so a splash without a cover is still
     * counted.
     */
    public final int loadLastAction(int loadType, String path, String json) {
        JSONObject lastAction;

        ALog.debug("loadLastAction from=" + loadType + " desc=" + path + " action=" + json);

        String id = "";
        String type = "";
        String pType = "";
        String title = "";

        String webId = "";
        String actId = "";

        String setId = "";

        String groupId = "";

        String ata = "";

        int actionTime = 0;

        if (!TextUtils.isEmpty(json)) {
            try {
                lastAction = new JSONObject(json);
                type = lastAction.optString("type");
                pType = lastAction.optString("p_type");
                actionTime = lastAction.optInt("count_down_time", 0);
                id = lastAction.optString("id");
                // The id is stored in the field as soon as it is parsed, so a later parse failure
                // still leaves the new id for reportDuration.
                this.adId = id;
                title = lastAction.optString("title");

                setId = lastAction.optString("set_id");

                groupId = lastAction.optString("group_id");
                actId = lastAction.optString("act_id");
                // The web id is looked up under three query names in order, and the first
                // non-empty one wins. If none is present, including when the JSON has no url, the
                // result becomes an empty string.
                Uri actionUri = Uri.parse(lastAction.optString("url"));
                webId = actionUri.getQueryParameter("webid");
                if (TextUtils.isEmpty(webId)) {
                    webId = actionUri.getQueryParameter("actid");
                }
                if (TextUtils.isEmpty(webId)) {
                    webId = actionUri.getQueryParameter("actId");
                }

                if (TextUtils.isEmpty(webId)) {
                    webId = "";
                }

                ALog.w("count_down_time:" + actionTime);

                // ata starts at '1' for any non-empty type. The switch below maps type 1 to '3'
                // and type 2 to '34', keeps '1' for types 3 and 10, and clears it for any other
                // type. Example: type '2' gives '34' and type '7' gives ''.
                if (!TextUtils.isEmpty(type)) {
                    ata = "1";
                    // Only type 10 with p_type 11 stores the id as 'last_id', calls onAdParsed,
                    // logs 'adinfo' and asks the view to show its ad info.
                    if ("10".equals(type)) {
                        if ("11".equals(pType)) {
                            if (!TextUtils.isEmpty(id)) {
                                UtilDzpay.getDefault()
                                        .setPrefString(AppState.getContext(), "last_id", id);
                            }

                            onAdParsed(lastAction);

                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("adid", id);
                            hashMap.put("mode", "1");
                            hashMap.put("action", "1");
                            StatisticsManager.getInstance().logEvent("adinfo", hashMap, null);
                            view.setAdInfo();
                        }
                    }

                    switch (type) {
                        case "1":
                            ata = "3";
                            break;
                        case "2":
                            ata = "34";
                            break;
                        case "3":
                            break;
                        case "10":
                            break;
                        default:
                            ata = "";
                            break;
                    }

                    // The view receives the raw JSON, the parsed object and the type for its click
                    // handling. These are the same three values handleAdClick takes.
                    view.setLogoOnClickListener(json, lastAction, type);

                    EventTracker.trackExposure(webId, groupId, setId, actId, "logo_expo", "logo_expo", "\u6b22\u8fce\u9875",
                            "0", "lgkp", "\u6b22\u8fce\u9875\u8fd0\u8425\u4f4d", "0", id, title, "0", ata);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 'logoaction' records the load type and path for every call. 'webId' is added only when
        // one was found.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("adid", id);
        hashMap.put("type", type);
        hashMap.put("p_type", pType);
        hashMap.put("from", String.valueOf(loadType));
        hashMap.put("desc", path);
        if (!TextUtils.isEmpty(webId)) {
            hashMap.put("webId", webId);
        }
        StatisticsManager.getInstance().logEvent("logoaction", hashMap, null);

        StatisticsManager.getInstance().logEvent("logo_expo", "1", "logo_expo", "\u6b22\u8fce\u9875", "0",
                "lgkp", "\u6b22\u8fce\u9875\u8fd0\u8425\u4f4d", "0", id, title, "0", ata, TimeUtils.getCurrentTime(), setId, groupId, webId);

        return actionTime;
    }

    /**
     * Hook called for a type 10, p_type 11 cover after its id is stored. It has no body here.
     */
    public final void onAdParsed(JSONObject lastAction) {
    }

    /**
     * Hook called by loadAdData after the cover decision and before the countdown. It has no body
     * here.
     */
    public final void onLogoPrepared() {
    }

    public SplashPresenter(AdLogoView abstractView) {
        this.view = abstractView;
        // reportDuration measures the splash time from this moment.
        this.startTime = System.currentTimeMillis();
    }

    public String getActId() {
        return this.actId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getSetId() {
        return this.setId;
    }

    /**
     * First shows timeLeft. Then, on each tick of a one-second interval on the main thread, it
     * shows the seconds left; once value+1 reaches timeLeft, it disposes the subscription and goes
     * to main. Example: timeLeft 3 shows 3, then 2 after tick 0, then 1 after tick 1, and after
     * tick 2 shows 0 and jumps.
     */
    public final void startCountdown(long timeLeft, boolean showSkipButton) {
        view.setCountTime(timeLeft + "s | \u8df3\u8fc7", showSkipButton);

        Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // Registering under 'countdownToMain' lets reportDuration's disposeAll
                        // stop the countdown as well.
                        startupCounter.addDisposable("countdownToMain", disposable);
                    }

                    @Override
                    public void onNext(Long value) {
                        ALog.debug("onNext:value:" + value);
                        view.setCountTime(timeLeft - (value + 1) + "s | \u8df3\u8fc7", showSkipButton);
                        if (value + 1 >= timeLeft) {
                            if (!disposable.isDisposed()) {
                                disposable.dispose();
                            }

                            ALog.debug("countdownToMain:value:" + value);

                            jumpToMainDefault();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * When a channel book is configured and not yet checked for the default channel, loads it
     * through TaskRunner.execute, but only if the database does not already hold it. On success it
     * inserts a read-marked BookInfo, stores its id under 'dz.sp.sb.open.bid' and logs 'qdnzs'.
     */
    public void loadChannelBook() {
        PrefsStore preferencesProcess = PrefsStore.initInstance(view.getContext());
        boolean hasBook = preferencesProcess.hasChannelBook();

        if (hasBook) {
            final String channelId = StyleConfig.getDefaultChannel();
            if (preferencesProcess.isChannelBookChecked(channelId)) {
                return;
            }
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    BookInfo bookInfo = BookDbHelper.findBookInfo(view.getContext(), channelId);
                    if (bookInfo == null) {
                        HashMap<String, String> mapChannel = new HashMap<>();
                        mapChannel.put("gh_pi", channelId);
                        ReportHelper.trackPage("init_book_channale_des", mapChannel, null);

                        if (AppContext2.getInstance().loadBook(view.getContext(), channelId, "", true).isSuccess()) {
                            bookInfo = new BookInfo();
                            bookInfo.bookid = channelId;
                            bookInfo.hasRead = 1;

                            // readerFrom is filled only when ReportHelper already holds a current
                            // JSON. Otherwise the field stays as the new BookInfo left it.
                            if (ReportHelper.currentJson != null) {
                                bookInfo.readerFrom = (ReportHelper.currentJson.toString());
                            }

                            BookDbHelper.insertBook(view.getContext(), bookInfo);

                            ALog.debug("loadResult isSuccess");
                            PrefsStore.initInstance(view.getContext()).putString("dz.sp.sb.open.bid", bookInfo.bookid);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("bookid", bookInfo.bookid);
                            map.put("directopen", StyleConfig.isDirectOpen() ? "1" : "0");
                            StatisticsManager.getInstance().logEvent("qdnzs", map, "");
                        } else {
                            ALog.debug("loadResult fail");
                        }

                        // The 450001 event is sent whether the load succeeded or failed. It is not
                        // sent when the book was already in the database.
                        EventBusUtils.sendMessage(450001, "", null);
                    }
                }
            });
        }
    }

    /**
     * Chooses between running initApp now or 600 ms later. When DeviceCompat reports Oreo or later
     * and no cert key, the first call sets the delay flag and delays once. Otherwise an
     * initialised app, or a first start with a stored oaid, runs at once. A first start without an
     * oaid is delayed, which the log describes as waiting for the oaid.
     */
    public void doInitData(final Intent intent) {
        ALog.debug("splashInit", "doInitData");
        EventTracker.trackAppInstall(DeviceInfoUtils2.getChannel(AppState.getContext()));

        if (DeviceCompat.isOreoOrLater() && !DeviceCompat.hasCertKey()
                && !PrefsStore.getInstance().isSplashInitDelayed()) {
            PrefsStore.getInstance().setSplashInitDelayed(true);
            doSplashInitDelay(600, intent);
            ALog.debug("splashInit  doSplashInitDelay", "600");
        } else {
            if (PrefsStore.getInstance().getBoolean("isAppInitialized", false)) {
                initApp(intent);
                ALog.debug("splashInit  ", "normal init");
            } else {
                String aaid = PrefsStore.getInstance().getOaid();
                if (!TextUtils.isEmpty(aaid)) {
                    initApp(intent);
                    ALog.debug("splashInit  ", "first start \u83b7\u53d6\u5230\u4e86oaid normal init");
                } else {
                    doSplashInitDelay(600, intent);
                    ALog.debug("splashInit  doSplashInitDelay",
                            "first start \u6ca1\u6709\u83b7\u53d6\u5230oaid \u5ef6\u8fdf 500\u6beb\u79d2 \u521d\u59cb\u5316");
                }
            }
        }
    }

    /**
     * Posts initApp through TaskRunner after delay milliseconds. doInitData always passes 600.
     */
    public final void doSplashInitDelay(long delay, final Intent intent) {

        ALog.debug("splashInit", "doSplashInitDelay wait oaid");
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                initApp(intent);
            }
        }, delay);
    }

    /**
     * Per-launch setup in a fixed order. trackInstallTimes must come before the cache check and
     * reportStartup because it sets launchMode. handleIntent must come before reportStartup so the
     * reported goWhere reflects the intent. A deep link handled in between changes launchMode to
     * 2, and that is the value reportStartup then reports.
     */
    public final void initApp(Intent intent) {
        ALog.debug("splashInit", "init");

        HwChannelHelper.fetchHwTrackId();

        PushCidUploader.getInstance().upload();

        if (LoginWayManager.getInstance()
                .isOppoChannel(view.getContext())) {
            EventBusUtils.sendMessage(7000001);
        }

        PrefsStore preferences = PrefsStore.initInstance(view.getContext());
        // When isFirstRun returns false, it logs the app start and the 'a001' event, then calls
        // markFirstRun to record that this has been done.
        if (!preferences.isFirstRun()) {
            StatisticsHelper.logAppStart(AppState.getContext());
            preferences.markFirstRun();
            ALog.v("\u53cb\u76df\u521d\u59cb\u5316\uff1a\uff1a\u9996\u6b21\u6267\u884c\uff0c\u5ef6\u8fdf\u5904\u7406");
            StatisticsHelper.logEvent(view.getContext(), "a001");
        }

        trackInstallTimes();

        // launchMode 3, an update over an existing install, clears the WebView GPU cache through
        // TaskRunner.execute.
        if (launchMode == 3) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    WebViewCacheCleaner.clearWebViewGpuCache(AppState.getContext());
                }
            });
        }

        initThirdPartySdk();

        loadChannelBook();

        initStorageDir();

        handleIntent(intent);

        reportStartup(intent);

        // The 1.5 s fallback jump is scheduled only while 'isAppInitialized' is unset. On such
        // starts loadAdData sets up no countdown.
        if (!PrefsStore.initInstance(AppState.getContext()).getFlag("isAppInitialized")) {
            scheduleJumpDelay(intent);
        }

        new PushReceiver().createNotificationChannels(view.getActivityContext());

        RootChecker.warnIfRooted(view.getActivityContext());

        initExternalDir();

        if (AppLogger.getInstance().isOpened()) {
            AppLogger.getInstance().flush();
        }

        ShortcutHelper.addLoginShortcut(view.getContext());
    }

    /**
     * Creates the hidden '.melroro/' directory under the FileUtils storage path. initExternalDir
     * makes the same name under external storage.
     */
    public void initStorageDir() {
        FileUtils.createDir(FileUtils.getStoragePath() + ".melroro/");
    }

    /**
     * Tries the handlers in a fixed order and stops at the first that claims the intent: custom
     * app URI, the 'openFrom' matching string resource 2131755890, push open source, shortcut,
     * sign widget, and last the data URI as a deep link. Handlers only set routing fields; nothing
     * navigates here. An exception after the first step is logged and keeps the fields already
     * set.
     */
    public void handleIntent(Intent intent) {
        Activity activity = view.getActivityContext();
        if (intent == null || activity == null) {
            return;
        }

        Boolean bRet = handleCustomAppUri(intent, activity);
        if (bRet) {
            return;
        }

        Uri deepLinkUri = intent.getData();
        String openFrom = intent.getStringExtra(OPEN_FROM_EXTRA_KEY);
        try {
            bRet = parseBookIntent(intent, activity, openFrom);
            if (bRet) {
                return;
            }

            bRet = handleReaderIntent(intent, openFrom);
            if (bRet) {
                return;
            }

            bRet = handleShortcutIntent(intent, openFrom);
            if (bRet) {
                return;
            }

            bRet = handleAppWidgetIntent(intent, openFrom);
            if (bRet) {
                return;
            }

            if (deepLinkUri == null) {
                return;
            }

            handleDeepLink(deepLinkUri, activity);

        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Claims launches opened from a push. goWhere comes from the extra with a default of 1, and
     * book and chapter come from 'goBookId' and 'goChapterId'.
     */
    public final boolean handleReaderIntent(Intent intent, String openFrom) {
        if (PushOpenSource.class.getName().equals(openFrom)) {
            this.goWhere = intent.getIntExtra("goWhere", 1);
            this.bookId = intent.getStringExtra("goBookId");
            this.chapterId = intent.getStringExtra("goChapterId");
            return true;
        }
        return false;
    }

    /**
     * Claims intents whose 'openFrom' equals string resource 2131755890. goWhere is forced to 1,
     * and book and chapter come from the extras.
     */
    public final boolean parseBookIntent(Intent intent, Activity activity, String openFrom) {
        String host = activity.getResources().getString(2131755890);
        if (host.equals(openFrom)) {
            this.goWhere = 1;
            this.bookId = intent.getStringExtra("goBookId");
            this.chapterId = intent.getStringExtra("goChapterId");
            return true;
        }
        return false;
    }

    /**
     * Reads a URI from the 'customAppUri' extra. It is claimed only when its scheme equals string
     * resource 2131755890 and its host is 'calander_web'. A non-empty 'u' parameter sets goWhere 4
     * and goUrl, which jumpToMain forwards. The intent is claimed even when 'u' is empty, so the
     * later handlers are skipped.
     */
    public final boolean handleCustomAppUri(Intent intent, Activity activity) {
        String customAppUri = intent.getStringExtra("customAppUri");
        ALog.w("customAppUri:" + customAppUri);
        if (TextUtils.isEmpty(customAppUri)) {
            return false;
        }

        Uri uri = Uri.parse(customAppUri);
        if (uri != null) {

            String appScheme = activity.getResources().getString(2131755890);

            if (appScheme.equals(uri.getScheme())) {
                String host = uri.getHost();
                if ("calander_web".equals(host)) {
                    String urlParam = uri.getQueryParameter("u");
                    if (!TextUtils.isEmpty(urlParam)) {
                        this.goWhere = 4;
                        this.goUrl = urlParam;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Claims sign-widget launches. goWhere comes from the extra (default 1), and bookId comes from
     * the most recent book in the database when one exists. The widget package suffix is recorded
     * in AppState.shortcutPackage.
     */
    public final boolean handleAppWidgetIntent(Intent intent, String openFrom) {
        if ("SignAppWidget".equals(openFrom)) {
            this.goWhere = intent.getIntExtra("goWhere", 1);
            BookInfo lastBookInfo = BookDbHelper.getLastBook(view.getContext());
            if (lastBookInfo != null) {
                this.bookId = lastBookInfo.bookid;
            }
            this.openFrom = "launcherAppWidget";
            AppState.shortcutPackage = DeviceInfoUtils2.getPackageName(view.getContext()) + ".appwidget";
            return true;
        } else {
            return false;
        }

    }

    /**
     * jumpToMain uses this to decide whether to preselect the sign tab.
     */
    public boolean isSignOpen(String paramString) {
        return ShortcutHelper.isSignShortcut(paramString);
    }

    /**
     * Claims 'shortcut' launches. Unlike the widget path, the book id comes from the intent extra
     * and chapterId is left unchanged.
     */
    public final boolean handleShortcutIntent(Intent intent, String openFrom) {
        if (TextUtils.equals("shortcut", openFrom)) {
            this.goWhere = intent.getIntExtra("goWhere", 1);
            this.bookId = intent.getStringExtra("goBookId");
            this.openFrom = "launcherShortcut";
            return true;
        } else {
            return false;
        }

    }

    /**
     * Logs a 'qdy' exposure with the cached set and group ids. These are null unless
     * loadActionString ran first.
     */
    public void reportExpose(String adId, int position, String sid) {
        ScreenInfo screenInfo = new ScreenInfo(getSetId(), getGroupId(), "start_screen");
        StatisticsManager.getInstance().logEvent("qdy", sid, adId, position + "", "4", "", screenInfo);
    }

    public long startTime;
    /**
     * Collects subscriptions made during the splash. disposeAll in reportDuration stops them.
     */
    public DisposableManager startupCounter = new DisposableManager();

    /**
     * Handles a tap on the cover. It returns early for a null object, an empty type, a missing
     * activity or type 11. Otherwise it stops the countdown and acts by type: 1 opens the book
     * detail for the item id; 10 routes the action JSON through ActionRouter and finishes the
     * splash; 99 skips to main and then opens the JSON's url. The tap is reported afterwards with
     * the same type-to-code mapping as loadLastAction.
     */
    public void handleAdClick(String adJson, JSONObject adObject, String adType) {
        Activity activity = view.getActivityContext();
        if (adObject == null || TextUtils.isEmpty(adType) || activity == null) {
            return;
        }

        if ("11".equals(adType)) {
            return;
        }

        StatisticsHelper.logEvent(activity, "a002");
        // Stopping the countdown first keeps its end from also navigating to main while the tapped
        // target opens.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }

        String adId = "";
        if ("1".equals(adType)) {
            ReportHelper.trackPage("splash_key", null, null);

            adId = adObject.optString("id");
            Intent intentBook = new Intent(activity, BookDetailActivity.class);
            intentBook.putExtra("bookId", adId);
            activity.startActivity(intentBook);
        }

        if ("10".equals(adType)) {
            try {
                if (!TextUtils.isEmpty(adJson)) {
                    JSONObject jsonObject = new JSONObject(adJson);
                    String pType = jsonObject.optString("p_type");
                    adId = jsonObject.optString("id");
                    if ("11".equals(pType) && !TextUtils.isEmpty(adId)) {
                        Map<String, String> value = new HashMap<>();
                        value.put("adid", adId);
                        StatisticsHelper.logEventWithMap(activity, "guang_gao", value, 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = ActionRouter.getInstance().buildIntent(activity,
                    2, adJson, adObject.optString("title"), "51");
            // When ActionRouter gives no intent for type 10, the method ends here and no tap is
            // reported.
            if (intent == null) {
                return;
            }

            EventTracker.updateChannelSourceName("\u5f00\u5c4f\u9875\u8fd0\u8425\u56fe");

            ReportHelper.trackPage("splash_key", ReportParamBuilder.addWebParams(null,
                    intent.getStringExtra("url")), null);
            activity.startActivity(intent);
            activity.finish();
        }

        if ("99".equals(adType)) {
            try {
                if (!TextUtils.isEmpty(adJson)) {
                    JSONObject jsonObject = new JSONObject(adJson);
                    String url = jsonObject.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        skipCountdown();
                        SchemeRouter.openUrl(activity, url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String actionType = "1";
        switch (adType) {
            case "1":
                actionType = "3";
                break;
            case "2":
                actionType = "34";
                break;
            case "3":
                break;
            case "10":
                break;
            default:
                actionType = "";
                break;
        }

        // The field takes the id found by the type-specific branch, which is empty for types other
        // than 1 and 10. The parse below only updates the local value used in the report.
        this.adId = adId;

        String setId = "";

        String groupId = "";

        String actId = "";

        String webId = "";
        if (!TextUtils.isEmpty(adJson)) {
            try {
                // The set, group and act ids are read from adObject, while the id and url come
                // from adJson. If adJson fails to parse, all of them keep their defaults for the
                // report.
                JSONObject adJsonObject = new JSONObject(adJson);
                setId = adObject.optString("set_id");

                groupId = adObject.optString("group_id");
                actId = adObject.optString("act_id");

                adId = adJsonObject.optString("id");
                Uri adUri = Uri.parse(adJsonObject.optString("url"));
                webId = adUri.getQueryParameter("webid");
                if (TextUtils.isEmpty(webId)) {
                    webId = adUri.getQueryParameter("actid");
                }
                if (TextUtils.isEmpty(webId)) {
                    webId = adUri.getQueryParameter("actId");
                }

                if (TextUtils.isEmpty(webId)) {
                    webId = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Marks the splash as ended by an ad tap for reportDuration.
        statusText = "\u8fdb\u5165\u5e7f\u544a";

        StatisticsManager.getInstance().logEvent("logo_expo", "2", "logo_expo", "\u6b22\u8fce\u9875",
                "0", "lgkp", "\u6b22\u8fce\u9875\u8fd0\u8425\u4f4d", "0", adId,
                adObject.optString("title"), "0", actionType, TimeUtils.getCurrentTime(), setId, groupId, webId);

        EventTracker.trackCellClick(groupId, setId, actId);
    }

    /**
     * Reports the splash time since construction, together with the end reason and the last ad id.
     * It then disposes every subscription in startupCounter, so calling it early also stops the
     * countdown.
     */
    public void reportDuration() {
        long costMillis = System.currentTimeMillis() - this.startTime;
        EventTracker.trackSplashEnd(statusText, adId, costMillis);
        startupCounter.disposeAll();
    }

    /**
     * Cancels the pending fallback, then picks the first-start route. An old user sex of 1 or 2 is
     * saved as the reading preference and skips the guide; a configured gender of 1 or 2 skips it
     * too. Without either, skipToGuide runs. Otherwise teenager mode goes to the teenager screen
     * and everyone else to main. Example: oldUserSex 0 with genderConfig 2 goes to main.
     */
    public void firstInitJump(Intent intent) {
        if (jumpHandler != null) {
            ALog.info("firstInitPageJump timeOutToGuideHandler cancel");
            jumpHandler.removeCallbacksAndMessages(null);
        }
        boolean isTeenager = AppState.teenagerModeOpen;
        ALog.info("firstInitPageJump()  AppConst.oldUserSex=" + AppState.oldUserSex + "  AppConst.genderConfig=" + AppState.genderConfig + "  teenagerModeOpen:" + isTeenager);

        int oldSex = AppState.oldUserSex;
        boolean shouldShowGuide = true;
        if (oldSex == 1 || oldSex == 2) {
            PrefsStore.getInstance().setPersonReadPrefInt(oldSex);
            shouldShowGuide = false;
        }

        int newSex = AppState.genderConfig;
        if (newSex == 1 || newSex == 2) {
            shouldShowGuide = false;
        }

        if (shouldShowGuide) {
            skipToGuide(intent);
        } else {
            if (isTeenager) {
                ensureAppInitialized();
                jumpToTeenager();
            } else {
                jumpToMain(buildMainIntent());
            }
        }
        // Set after the route is chosen, so a delayed fallback that fires later does nothing.
        navigated = true;
    }

    /**
     * Ends the splash as a natural wait and goes to main through buildMainIntent.
     */
    public void jumpNaturally() {
        statusText = "\u81ea\u7136\u7b49\u5f85";
        jumpToMainDefault();
    }

    /**
     * Always builds a fresh main intent, so a first start reaching this path also runs
     * buildMainIntent's first-start setup.
     */
    public final void jumpToMainDefault() {
        ALog.info("toMainActivity");
        jumpToMain(buildMainIntent());
    }

    /**
     * Opens the guide only when the app is not yet initialised or no reading preference is stored
     * (-1). Otherwise it only logs and does not navigate.
     */
    public void skipToGuide(Intent intent) {
        ALog.info("skipToGuideActivity");
        Activity activity = view.getActivityContext();
        if (activity == null) {
            return;
        }

        statusText = "\u81ea\u7136\u7b49\u5f85";
        boolean isAppInitialized = PrefsStore.initInstance(activity).getFlag("isAppInitialized");
        int readPref = PrefsStore.initInstance(activity).getPersonReadPref();
        if (!isAppInitialized || readPref == -1) {
            jumpToGuide(intent);
        } else {
            ALog.info("isAppInitialized = " + isAppInitialized + "  readPref = " + readPref);
        }
    }

    /**
     * Skip-button path: stops the countdown, records the skip reason and goes to main.
     */
    public void skipCountdown() {
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }

        statusText = "\u8df3\u8fc7";
        jumpToMainDefault();
    }

    /**
     * Decides what the splash shows. Teenager mode jumps straight away. A repeat call, or a
     * finishing activity, returns at once, because isSetAd is set on the first call that passes.
     * loadType 3 reads the campaign ids and lets the view load its own ad. The remaining types use
     * the cached cover described below.
     */
    public final void loadAdData(int loadType, String path) {
        ALog.debug("loadAdData3333 isSetAd:" + isSetAd, path + loadType);
        if (AppState.teenagerModeOpen) {
            ALog.info("loadAdData teenagerModeOpen:true");
            jumpToTeenager();
            return;
        }

        if (isSetAd || ((Activity) view.getContext()).isFinishing()) {
            return;
        }
        isSetAd = true;

        if (loadType == 3) {
            loadActionString();
            view.loadAD();
            return;
        }

        PrefsStore pSha = PrefsStore.initInstance(AppState.getContext());

        // Before first initialisation, no cover or countdown is set up. On such a start initApp
        // has scheduled the fallback jump instead.
        if (!pSha.getFlag("isAppInitialized")) {
            ALog.debug("setLogo to guide");
            return;
        }
        // Clears the stored 'last_id' before choosing a cover, so only a type 10, p_type 11 cover
        // shown on this launch writes it again.
        UtilDzpay.getDefault().setPrefString(AppState.getContext(), "last_id", "");

        boolean isSuc = false;

        // Missing window bounds default to -1. The current time is then never below end, so no
        // cover is shown.
        long start = pSha.getLong("sp.logo.time.start", -1);
        long end = pSha.getLong("sp.logo.time.end", -1);

        int time = 1;
        // loadType 0 never shows a cover. For other types, the cover shows only when the current
        // time lies strictly between start and end and the channel's cover file exists.
        if (loadType != 0) {
            long timeNew = System.currentTimeMillis();
            if (timeNew > start && timeNew < end && SdCardUtils.isSdCardAvailable()) {
                String coverPath = getCoverDir() + getCoverFileName();
                File coverFile = new File(coverPath);
                if (coverFile.exists()) {
                    String imageUri = "file:///" + coverFile.getAbsolutePath();
                    ALog.debug("LogoActivity imageUri:" + imageUri);
                    isSuc = true;
                    view.setLogoFromUrl(imageUri);
                    time = loadLastAction(loadType, path, pSha.readString("actionString"));
                    ALog.w("turnTime:" + time);
                    // Example: count_down_time 5 gives a 5-second countdown with a skip button (5
                    // >= 4). A value of 0 or a missing one is raised to 1, and with no cover time
                    // stays 1 with no skip button.
                    if (time <= 0) {
                        time = 1;
                    }
                }

            }
        }

        onLogoPrepared();

        ALog.debug("imgView_imgLogo setFile=" + isSuc);
        // Without a cover, loadLastAction still runs with empty JSON so the logo events are
        // logged. Its return value is ignored.
        if (!isSuc) {
            loadLastAction(loadType, path, "");
        }

        if (time <= 0) {
            jumpToMainDefault();
        } else {
            startCountdown(time, time >= 4);
        }
    }

    /**
     * Cover files live under the cache root's 'cover/' directory, one file per channel named
     * '<channel>.cover'.
     */
    public final String getCoverDir() {
        return FileUtils.getCacheRoot() + "cover/";
    }

    public final String getCoverFileName() {
        return DeviceInfoUtils2.getChannel(AppState.getContext()) + ".cover";
    }

    /**
     * Guards loadAdData so that only its first passing call sets up the cover and countdown.
     */
    public boolean isSetAd = false;
    /**
     * Handler holding the pending first-start fallback. It is null until scheduleJumpDelay runs.
     */
    public Handler jumpHandler;

    public boolean isNavigated() {
        return navigated;
    }

    /**
     * Set by firstInitJump. The delayed fallback checks it before navigating.
     */
    public boolean navigated;

    /**
     * Runs loadAdData through TaskRunner.execute instead of on the calling thread.
     */
    public void loadAdDataAsync(final int id, final String desc) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                loadAdData(id, desc);
            }
        });
    }

    /**
     * Deep-link 'callFrom' value. 'lstore', in any case, sets fromStore.
     */
    public String callFrom = null;

    /**
     * Book to open after the splash. A non-empty value makes openTargetBook consider a book route.
     */
    public String bookId = null;

    public String chapterId = null;

    /**
     * Launch origin passed to main as 'openFrom'. The shortcut and widget handlers set it to their
     * launcher tags.
     */
    public String openFrom = "";

    /**
     * Position taken from the deep link 'pos' parameter. It is -1 when no chapter is given or the
     * value is not a number.
     */
    public long chapterPos = -1;

    /**
     * Route code. Deep-link reader hosts give 1, the bookdetail host gives 3 and other openbook
     * hosts give 2. 4 carries goUrl, 11 means a scheme link, and -1 means no route.
     */
    public int goWhere = -1;

    public String goUrl = null;

    /**
     * When true, openTargetBook opens the reader directly with source 1011 instead of going
     * through main.
     */
    public boolean fromStore = false;

    /**
     * Uses the cached set and group ids, which are null unless loadActionString ran.
     */
    public void reportStartScreen() {
        ReaderEventReporter.reportAdAllocation(getSetId(), getGroupId(), "start_screen");
    }

    /**
     * Turns the data URI into routing fields and marks the launch as deep-linked. The 'acCode' and
     * 'resetChannelId' parameters apply to every scheme. Schemes are matched in order: 'books'
     * uses the host as the book id. The resource-2131755890 scheme, only when the package name
     * contains that string, takes book and chapter parameters. The literal scheme and 'openbook'
     * route by host, 'dz' selects the scheme-link route, and anything else is tried as a file
     * path.
     */
    public final void handleDeepLink(Uri deepLinkUri, Activity activity) {
        ALog.debug("launch deepLink uri:", deepLinkUri.toString());
        BackUrlPopup.sourceUrl = deepLinkUri.toString();

        this.launchMode = 2;

        String deepLinkScheme = deepLinkUri.getScheme();
        String deepLinkHost = deepLinkUri.getHost();
        String deepLinkDataPath = deepLinkUri.toString();
        String deepLinkPath = deepLinkUri.getPath();
        String deepLinkEncodedPath = deepLinkUri.getEncodedPath();

        fromStore = false;

        String acCode = deepLinkUri.getQueryParameter("acCode");
        if (!TextUtils.isEmpty(acCode)) {
            AppState.acCode = acCode;
        }

        String resetChannel = deepLinkUri.getQueryParameter("resetChannelId");
        if (!TextUtils.isEmpty(resetChannel)) {
            DeviceInfoUtils2.saveChannel(view.getActivityContext(), resetChannel);
        }

        // Example: scheme 'books' with host '123' gives bookId '123' and goWhere 2.
        if ("books".equals(deepLinkScheme) && !TextUtils.isEmpty(deepLinkHost)) {
            this.bookId = deepLinkHost;
            this.goWhere = 2;
        } else if (activity.getResources().getString(2131755890).equals(deepLinkScheme)
                && !TextUtils.isEmpty(deepLinkHost)
                && DeviceInfoUtils2.getPackageName(activity).contains(activity.getResources().getString(2131755890))) {
            ALog.debug("cmt---melroro");
            // A bookId parameter is recorded in preferences under a key with the id appended. An
            // error-style event is also counted through TaskRunner.execute, tagged with the id
            // plus the stored book name when there is one.
            final String bidUri = deepLinkUri.getQueryParameter("bookId");
            if (!TextUtils.isEmpty(bidUri)) {
                PrefsStore.initInstance(AppState.getContext())
                        .putBoolean(
                                "from.h5uri.book.will.open" + bidUri
                                , true
                        );
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), bidUri);
                        String tag = bidUri;
                        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.bookname)) {
                            tag = tag + bookInfo.bookname;
                        }
                        StatisticsHelper.logErrorWithCode(AppState.getContext(), "sb_01", tag, 1);
                    }
                });
            }
            this.bookId = deepLinkUri.getQueryParameter("bookId");
            this.chapterId = deepLinkUri.getQueryParameter("chapterId");
            // Only the 'goto.reader' host sets goWhere here. Other hosts keep the earlier goWhere,
            // initially -1, and then openTargetBook does not open the book.
            if ("goto.reader".equalsIgnoreCase(deepLinkHost)) {
                this.goWhere = 1;
            }
        } else if ("qnj147i59681ip".equals(deepLinkScheme) || ("openbook".equals(deepLinkScheme) && !TextUtils.isEmpty(deepLinkHost))) {
            if (TextUtils.equals("qnj147i59681ip", deepLinkScheme)) {
                AppState.h5Flag = true;
            }

            EventBusUtils.sendMessage(400003, "type_add_book_from_h5", null);
            AppState.deepLinkUri = deepLinkUri.toString();
            this.callFrom = deepLinkUri.getQueryParameter("callFrom");
            this.bookId = deepLinkUri.getQueryParameter("bookId");
            // chapterId is assigned inside the condition. pos is parsed only when a chapter is
            // given, and any parse failure, including a missing pos, gives -1. Example: chapterId
            // 7 with pos 120 gives 120; pos 'abc' gives -1.
            if (!TextUtils.isEmpty(chapterId = deepLinkUri.getQueryParameter("chapterId"))) {
                String posStr = deepLinkUri.getQueryParameter("pos");
                try {
                    chapterPos = Long.parseLong(posStr);
                } catch (Exception e) {
                    chapterPos = -1;
                }
            } else {
                chapterPos = -1;
            }
            // fromStore is reset to false at the start of this method, so only this scheme branch
            // can turn it on.
            if ("lstore".equalsIgnoreCase(callFrom)) {
                fromStore = true;
            }
            if ("action.reader".equalsIgnoreCase(deepLinkHost)) {
                this.goWhere = 1;
            } else if ("action.bookdetail".equalsIgnoreCase(deepLinkHost)) {
                this.goWhere = 3;
            } else if ("action.goto.reader".equalsIgnoreCase(deepLinkHost)) {
                this.goWhere = 1;
            } else {
                this.goWhere = 2;
            }
        } else if (TextUtils.equals("dz", deepLinkScheme)) {
            // goWhere 11 is set only for the package-name host or the two listed hosts. Any other
            // dz host leaves routing unchanged.
            if (TextUtils.equals(DeviceInfoUtils2.getPackageName(AppState.getContext()), deepLinkHost)
                    || TextUtils.equals("android", deepLinkHost)
                    || TextUtils.equals("android.family", deepLinkHost)) {
                this.goWhere = 11;
            }
        } else {
            // Tries the whole URI string as a file, then its decoded path, then its encoded path.
            // Example: a URI whose path is /sdcard/a.txt fails as a whole string but may exist as
            // that path.
            File uri = new File(deepLinkDataPath);
            File uriPath = new File(deepLinkPath);
            if (!uri.exists()) {
                if (uriPath.exists()) {
                    uri = uriPath;
                } else {
                    uri = new File(deepLinkEncodedPath);
                }
            }
            if (uri.exists()) {
                String path = uri.getPath();
                BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), path);
                // A file not yet in the database becomes a local shelf book. Its id, current
                // catalog and single catalog entry are all the file path, and its name is the file
                // name without extension.
                if (bookInfo == null) {
                    bookInfo = new BookInfo();
                    bookInfo.bookid = path;
                    bookInfo.time = "" + System.currentTimeMillis();
                    bookInfo.bookfrom = 2;
                    bookInfo.bookname = stripExtension(uri.getName());
                    bookInfo.coverurl = "drawable://2131230731";
                    bookInfo.format = 2;
                    bookInfo.isdefautbook = 1;
                    bookInfo.addBookToShelf();
                    bookInfo.currentCatelogId = path;
                    BookDbHelper.insertBook(AppState.getContext(), bookInfo);
                    CatelogInfo catelogInfo = new CatelogInfo(path, path);
                    catelogInfo.path = path;
                    catelogInfo.catelogname = "";
                    catelogInfo.isdownload = "0";
                    BookDbHelper.insertCatalog(AppState.getContext(), catelogInfo);
                }
                this.bookId = path;
                this.goWhere = 1;
            }
        }
    }

    /**
     * Removes the text from the last dot onward. Null, empty or dotless names come back unchanged.
     * Example: 'novel.v2.txt' gives 'novel.v2' and '.hidden' gives ''.
     */
    public static String stripExtension(String str) {
        if (str != null && str.length() > 0) {
            int i = str.lastIndexOf('.');
            if (i > -1 && i < str.length()) {
                return str.substring(0, i);
            }
        }
        return str;
    }

    /**
     * Classifies the launch. With source bounds set by the launcher it is 0, 4 from the sign
     * widget, or 5 from a sign shortcut; the shortcut check runs last, so it wins. Without bounds,
     * a dz URI gives 1 for two push 'from' values and 2 otherwise, any other URI gives 2, and no
     * URI gives 3. A null intent stays 0. The code is stored in AppState and logged with the URI.
     */
    public static void reportLaunchSource(Intent intent) {
        int source = 0;
        String uri = null;
        if (intent != null) {
            if (intent.getSourceBounds() != null) {
                source = isFromSignWidget(intent) ? 4 : 0;
                source = isFromSignChannel(intent) ? 5 : source;
            } else {
                Uri u = intent.getData();
                if (u != null) {
                    uri = u.toString();
                    if (TextUtils.equals("dz", u.getScheme())) {
                        String from = intent.getStringExtra("from");
                        if (TextUtils.isEmpty(from)) {
                            from = u.getQueryParameter("from");
                        }
                        source = TextUtils.equals("hms", from) || TextUtils.equals("oppo", from)
                                ? 1 : 2;
                    } else {
                        source = 2;
                    }
                } else {
                    source = 3;
                }
            }
        }
        AppState.launchSource = String.valueOf(source);
        reportAppLaunch(String.valueOf(source), uri);
    }

    /**
     * The URI is added as 'scheme' only when it is non-empty, so launches without data log just
     * the source.
     */
    public static void reportAppLaunch(String source, String uri) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", source);
        if (!TextUtils.isEmpty(uri)) {
            map.put("scheme", uri);
        }
        StatisticsManager.getInstance().logEvent("app_launch", map, null);
    }

    /**
     * False for a null intent. Otherwise ShortcutHelper decides from the 'openFrom' extra.
     */
    public static boolean isFromSignChannel(Intent intent) {
        if (intent == null) {
            return false;
        }
        return ShortcutHelper.isSignShortcut(intent.getStringExtra(OPEN_FROM_EXTRA_KEY));
    }

    /**
     * For sign-widget launches, opens the reader on the most recent book with goWhere 1. Nothing
     * happens when no book is stored.
     */
    public void openWidgetBook(Intent intent) {
        if (intent == null) {
            return;
        }

        String openFrom = intent.getStringExtra(OPEN_FROM_EXTRA_KEY);
        if ("SignAppWidget".equals(openFrom)) {
            BookInfo lastBookInfo = BookDbHelper.getLastBook(view.getContext());
            if (lastBookInfo != null) {
                String lastBookId = lastBookInfo.bookid;
                ReaderLauncher.open(view.getActivityContext(), 1, -1, lastBookId, "", 0, false);
            }
        }
    }

    public final void initExternalDir() {
        FileUtils.createDir(Environment.getExternalStorageDirectory() + File.separator + ".melroro/");
    }

    /**
     * Catches Throwable so a failing SDK init is reported and initApp carries on with its
     * remaining steps.
     */
    public void initThirdPartySdk() {
        try {
            RechargeManager.getInstance().init((Activity) view.getContext());
            if (ApiFactory.getXmlyApi().isSupport()) {
                ApiFactory.getXmlyApi().initSdk();
            }
        } catch (Throwable throwable) {
            StatisticsHelper.reportException(throwable);
        }
    }

    /**
     * First-start route; intent must not be null. A push payload is handed to the guide as is.
     * Otherwise a pending book target opens first, and only when there is none does the guide
     * open, carrying the scheme link and goWhere when one was parsed. Without an SD card it logs
     * 'sdkbky' and finishes.
     */
    public final void jumpToGuide(Intent intent) {
        ALog.info("toGuideActivity");
        Activity activity = view.getActivityContext();
        if (activity == null) {
            return;
        }

        if (!SdCardUtils.isSdCardAvailable()) {
            ToastUtils.showShortGravity("\u5b58\u50a8\u5361\u4e0d\u5b58\u5728,\u8bf7\u68c0\u67e5\u5b58\u50a8\u5361!");
            StatisticsManager.getInstance().logEvent("sdkbky", null, "");
            activity.finish();
            return;
        }

        CloudyNotication notification = (CloudyNotication) intent.getSerializableExtra("notifyData");
        if (notification != null) {
            Intent intentGuide = new Intent(activity, GuideActivity.class);
            intentGuide.putExtra("notifyData", notification);
            activity.startActivity(intentGuide);
            ((IssActivity) activity).finshNoSystemAnim();
            ALog.v("LogoActivity:: Push:: it != null" + notification.toString());
        } else {
            ALog.v("LogoActivity:: Push:: it == null");
            if (openTargetBook(activity)) {
                ((IssActivity) activity).finshNoSystemAnim();
                return;
            }

            Intent intentGuide = new Intent(activity, GuideActivity.class);
            String schemeUrl = parseSchemeUri();
            if (!TextUtils.isEmpty(schemeUrl)) {
                intentGuide.putExtra("schemeUri", schemeUrl);
                intentGuide.putExtra("goWhere", this.goWhere);
            }
            activity.startActivity(intentGuide);
            ((IssActivity) activity).finshNoSystemAnim();
        }
    }

    /**
     * Opens the teenager screen and finishes the splash without a system animation. There is no
     * null check on the activity, unlike the other jumps.
     */
    public final void jumpToTeenager() {
        ALog.info("toTeenagerActivity()");

        Activity activity = view.getActivityContext();

        Intent intent = new Intent(activity, TeenagerActivity.class);
        activity.startActivity(intent);
        ((IssActivity) activity).finshNoSystemAnim();
    }

    /**
     * Final route to main. Teenager mode overrides it, and a missing SD card finishes the screen.
     * A pending book or scheme target opens instead. Otherwise the given intent, or a plain main
     * intent when it is null, gets tab hints: 'logout' selects tab 0, a sign shortcut selects the
     * sign tab, and goWhere 4 with a url passes both on.
     */
    public final void jumpToMain(Intent intent) {
        ALog.info("toMainActivity");
        Activity activity = view.getActivityContext();
        if (activity == null) {
            return;
        }

        if (AppState.teenagerModeOpen) {
            ALog.info("toMainActivity teenagerModeOpen:true");
            jumpToTeenager();
            return;
        }

        if (!SdCardUtils.isSdCardAvailable()) {
            ToastUtils.showShortGravity("\u5b58\u50a8\u5361\u4e0d\u5b58\u5728,\u8bf7\u68c0\u67e5\u5b58\u50a8\u5361!");
            StatisticsManager.getInstance().logEvent("sdkbky", null, "");
            activity.finish();
            return;
        }

        if (openTargetBook(activity)) {
            ((IssActivity) activity).finshNoSystemAnim();
            return;
        }

        String openFrom = activity.getIntent().getStringExtra(OPEN_FROM_EXTRA_KEY);
        if (intent == null) {
            intent = new Intent(activity, Main2Activity.class);
        }

        if ("logout".equals(openFrom)) {
            intent.putExtra("selectTab", 0);
        }

        if (isSignOpen(openFrom)) {
            intent.putExtra("selectTabName", "sign");
            intent.putExtra("selectTab", MainTabManager2.getInstance().indexOfTab("sign"));
            AppState.shortcutPackage = DeviceInfoUtils2.getPackageName(view.getContext()) + ".shortcut";
        }

        if (4 == this.goWhere && !TextUtils.isEmpty(this.goUrl)) {
            intent.putExtra("goWhere", this.goWhere);
            intent.putExtra("goUrl", this.goUrl);
        }

        activity.startActivity(intent);
        ((IssActivity) activity).finshNoSystemAnim();
    }

    /**
     * Returns true once it has started a target. With a book id, fromStore opens the reader
     * directly; otherwise goWhere 1, 2 or 3 hands the book to main with its chapter, position and
     * origin. Example: a deep link giving bookId 'b1' and goWhere 3 starts main with goWhere 3 and
     * goFrom 5, because handleDeepLink set launchMode 2.
     */
    public final boolean openTargetBook(Activity activity) {
        if (!TextUtils.isEmpty(this.bookId)) {
            boolean isBookTarget = 1 == this.goWhere || 2 == this.goWhere || 3 == this.goWhere;
            if (fromStore) {
                ReaderLauncher.open(activity, this.goWhere, 1011, this.bookId, chapterId, chapterPos, true);
                return true;
            } else if (isBookTarget) {
                Intent intent = new Intent(activity, Main2Activity.class);
                intent.putExtra("goBookId", this.bookId);
                intent.putExtra("goWhere", this.goWhere);
                intent.putExtra("goChapterId", this.chapterId);
                intent.putExtra("goChapterPos", this.chapterPos);
                intent.putExtra("openFrom", this.openFrom);
                intent.putExtra("goFrom", this.launchMode == 2 ? 5 : 7);
                activity.startActivity(intent);
                return true;
            }
        }

        // goWhere 11 reaches main only with a parsed link on an initialised app. On any other
        // start this returns false.
        if (11 == this.goWhere) {
            Intent intent = new Intent(activity, Main2Activity.class);
            if (activity.getIntent() != null) {
                String schemeUrl = parseSchemeUri();
                // At a first start the guide hands the link on (jumpToGuide).
                if (!TextUtils.isEmpty(schemeUrl) && PrefsStore.initInstance(activity).getFlag("isAppInitialized")) {
                    intent.putExtra("schemeUri", schemeUrl);
                    intent.putExtra("goWhere", this.goWhere);
                    activity.startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a dz link from a push payload when 'from' (the extra first, then the URI query) is
     * one of four push sources. Two of them read the JSON from the 'param' extra and two from the
     * URI's 'param' parameter, and each push is tracked. Otherwise the raw data URI is used, and
     * no data gives ''. Any exception, such as missing param JSON, returns null, which callers
     * treat as empty.
     */
    public final String parseSchemeUri() {
        String schemeUri = "";
        try {
            Intent intent = view.getActivityContext().getIntent();
            Uri data = intent.getData();
            String from = intent.getStringExtra("from");
            if (TextUtils.isEmpty(from) && data != null) {
                from = data.getQueryParameter("from");
            }

            String param;
            if (TextUtils.equals(from, "hms") || TextUtils.equals(from, "vivo")) {
                param = intent.getStringExtra("param");
                CloudyNotication notification = new CloudyNotication();
                notification.parse(new JSONObject(param), true);
                schemeUri = "dz://android?action=" + notification.getType() + "&param=" + notification.getActionParam();
                PushReceiver.trackPush(view.getActivityContext(), notification, true, from, data);
            } else if ((TextUtils.equals(from, "oppo")
                    || TextUtils.equals(from, "xiaomi"))
                    && data != null) {
                param = data.getQueryParameter("param");
                CloudyNotication notification = new CloudyNotication();
                notification.parse(new JSONObject(param), true);
                schemeUri = "dz://android?action=" + notification.getType() + "&param=" + notification.getActionParam();
                PushReceiver.trackPush(view.getActivityContext(), notification, true, from, data);
            }

            ALog.debug("onToken", "schemeUri:" + schemeUri != null ? schemeUri : "");
            if (TextUtils.isEmpty(schemeUri) && data != null) {
                schemeUri = data.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return schemeUri;
    }

    /**
     * Compares the package's lastUpdateTime with the stored one. Equal values mean a normal start
     * (1). A stored 0 means a first install (4), with count 1 and mode 'c'. Any other difference
     * is an update (3), adding 1 to the count and 'c' to the mode. Example: after two updates the
     * count is 3 and the mode is 'ccc'. A missing package leaves launchMode 1.
     */
    public void trackInstallTimes() {
        PrefsStore sp = PrefsStore.initInstance(view.getContext());
        PackageManager pm = view.getContext().getPackageManager();

        this.launchMode = 1;
        try {

            long lastUpdateTime = sp.getLong("dz.lastUpdateTime", 0);
            long curUpdateTime = pm.getPackageInfo(DeviceInfoUtils2.getPackageName(view.getContext()), 0).lastUpdateTime;

            if (lastUpdateTime != curUpdateTime) {
                int installTimes;
                boolean isFirstInstall = false;

                String installMode = "c";
                if (0 == lastUpdateTime) {
                    ALog.debug("cmt---\u9996\u6b21\u6253\u5f00app");
                    installTimes = 1;
                    isFirstInstall = true;
                    sp.putInt("dz.install.times", installTimes);
                    sp.putString("dz.install.mode", installMode);
                    this.launchMode = 4;
                } else {
                    ALog.debug("cmt---\u8986\u76d6\u5b89\u88c5\u540e\u9996\u6b21\u6253\u5f00app");

                    installTimes = sp.getInt("dz.install.times") + 1;

                    String lastInstallMode = sp.getString("dz.install.mode", "");
                    installMode = lastInstallMode + "c";

                    sp.putInt("dz.install.times", installTimes);
                    sp.putString("dz.install.mode", installMode);
                    this.launchMode = 3;
                }

                // The new time is saved and 'app_install' is sent only when the times differ, so
                // each install or update is counted once.
                sp.putLong("dz.lastUpdateTime", curUpdateTime);
                ALog.debug("cmt---lastUpdateTime:" + curUpdateTime);

                HashMap<String, String> map = new HashMap<>();
                map.put("installtimes", installTimes + "");
                map.put("install_mode", installMode);
                StatisticsHelper.logEventWithMap(view.getContext(), "app_install", map, 1);
                DeviceInfoUtils2.uploadInstallInfo(view.getContext(), isFirstInstall);
            } else {
                this.launchMode = 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppState.launchMode = this.launchMode;
    }

    /**
     * Reports the launch mode and goWhere and a page view. It logs the time since
     * AppContext.startTime as 'astti', and logs whether notifications are enabled, with OS and
     * device details, as 'opentz'.
     */
    public void reportStartup(Intent intent) {
        StatisticsManager.getInstance().setLaunchMode(this.launchMode);

        EventTracker.trackLaunchIntent(intent, this.launchMode, this.goWhere);

        StatisticsManager.getInstance()
                .logPageView(((IssActivity) this.view.getActivityContext()), null, null);
        AppState.launchMode = this.launchMode;
        long costMillis = System.currentTimeMillis() - AppContext.startTime;
        HashMap<String, String> costMap = new HashMap<>();
        costMap.put("time", costMillis + "");
        StatisticsManager.getInstance().logEvent("astti", costMap, "");
        HashMap<String, String> hashMap = new HashMap<>();
        boolean isOpen = NotificationManagerCompat.from(view.getContext()).areNotificationsEnabled();
        if (isOpen) {
            hashMap.put("open", "1");
        } else {
            hashMap.put("open", "0");
        }
        hashMap.put("osversion", DeviceInfoUtils2.getAndroidVersionString());
        hashMap.put("phone", DeviceInfoUtils2.getBrand() + DeviceInfoUtils2.getModel());

        StatisticsManager.getInstance().logEvent("opentz", hashMap, "");
    }

    /**
     * Splits the channel key at '_'. The first part is saved as the channel if none is set yet,
     * and the second as the book id under 'dz.sp.tt.channel.bookId'. Further parts are ignored.
     * Example: 'abc_123' saves channel 'abc' and book '123'.
     */
    public void initTtHumeChannel() {
        try {
            String ttKey = TtChannelReader.readChannelKey(view.getContext());

            ALog.debug("ttHumeSdk", "tt key:" + ttKey);

            if (!TextUtils.isEmpty(ttKey)) {
                String[] split = ttKey.split("_");
                if (split == null) {
                    return;
                }
                ALog.debug("ttHumeSdk", "tt key length:" + split.length);
                if (split.length >= 1) {
                    String channelId = split[0];
                    ALog.debug("ttHumeSdk", "channelId:" + channelId);
                    DeviceInfoUtils2.saveChannelIfNotSet(view.getContext(), channelId);
                }
                if (split.length >= 2) {
                    String ttBookId = split[1];
                    ALog.debug("ttHumeSdk", "bookId:" + ttBookId);
                    PrefsStore.getInstance().putString("dz.sp.tt.channel.bookId", ttBookId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from the fallback runnable, right after firstInitJump, when no navigation had
     * set navigated.
     */
    public final void reportNewUserTimeout() {
        StatisticsManager.getInstance().logEvent("newuser_groupinformation_timeout", null, null);
        EventTracker.trackNewUserGroupTimeout();
    }
}
