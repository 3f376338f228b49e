/*
 * Backs a user-center menu and the main screen's launch flow. Menu handlers start activities, log
 * statistics, and then close the menu through the SignLegalView passed to the constructor. Launch
 * handling reads Intent extras, or a pending launch action held in AppState, and sends the user to
 * the reader, a web page or the scheme router, recording pending-book state in AppState along the
 * way. Book loading, gender lookup and user activation run through RxJava on the io scheduler and
 * deliver their results on the main thread. A bind-phone H5 dialog appears only after its page is
 * ready and the current tab's logId is vip or wd, and a persisted prompt count caps how often it
 * appears.
 */
package app.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.AbsLoadActivity;
import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.ActivateUserBean;
import com.tormedex.bean.BookSexBean;
import com.tormedex.bean.LaunchActionBean;
import com.tormedex.bean.MainTabBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.dialog.DzConfirmDialog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.pay.Listener;
import com.tormedex.router.SchemeRouter;
import com.tormedex.service.NewInstallIntentService;
import com.tormedex.view.TxVideoLaunchView;
import com.dzrecharge.constant.RechargeAction;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;
import app.analytics.EventTracker;
import app.analytics.RechargeConstants;
import app.analytics.StatisticsManager;
import loader.AppContext2;
import loader.LoadResult;
import app.clip.ClipReporter;
import app.cloud.ErrorReporter;
import app.cloud.GenderReportTask;
import app.comic.select.SignLegalView;
import app.config.AppState;
import app.core.BookDbHelper;
import app.core.DeviceInfoUtils2;
import app.core.DialogManager;
import app.core.FileUtils;
import com.dz.tts.Md5Util;
import app.core.LoginManager;
import app.core.LoginWayManager;
import app.core.MainTabManager2;
import app.core.MemoryUtils;
import app.core.NotificationHelper;
import app.core.PrefsStore;
import app.core.ReportHelper;
import app.core.SdCardUtils;
import app.core.StatisticsHelper;
import app.core.TimeUtils;
import app.dialog.H5Dialog;
import app.dialog.PushPermissionDialog;
import app.jsbridge.ActionRouter;
import reader.ReaderLauncher;
import app.reader.ApiUrls;
import app.reader.BookApi;
import app.http.TaskRunner;
import app.widget.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 个人中心菜单及主页启动相关的业务逻辑：菜单点击跳转、启动参数处理、签名校验、
 * 绑定手机号引导、通知权限引导与各类统计上报。
 */
public class UserCenterPresenter {

    /**
     * Created lazily by showBindPhoneDialog and reused on later calls; while it is null,
     * isBindDialogShowing and showPromptAndCount do nothing.
     */
    public H5Dialog bindPhoneDialog = null;

    /**
     * Index of the current main tab, written by setCurrentTab and looked up in MainTabManager2 by
     * refreshMenuTab.
     */
    public int tabIndex;

    /**
     * Set by addVideoLaunchView to the window's android.R.id.content FrameLayout so
     * removeVideoLaunchView can detach the launch view later.
     */
    public FrameLayout contentContainer;

    /**
     * Overlay view added by addVideoLaunchView; removeVideoLaunchView removes it only while it
     * still has a parent.
     */
    public TxVideoLaunchView launchView;

    /**
     * Checked last in isSignatureLegal, after the array, against the MD5 of the first signing
     * certificate's char string.
     */
    public String releaseSignatureMd5 = "e55227ef84dc3df395edd59d44941c8b";
    /**
     * Accepted MD5 digests for isSignatureLegal; matching uses String.equals, so it is
     * case-sensitive and each entry must match the digest text exactly.
     */
    public String[] validSignatureMd5s = {
            "e5321173a5b98b201d9c3db76978a3ac",
            "b3d9278cb39af3f2d5956ed8f9331a15",
            "5cbb0dedd6d247e12ed3208b0d7d2a4a",
            "bcb5302230cfa379d190c75437aacc46",
            "cb53e291e4d571de6aa715e55db8c675",
            "26873443474ef075e6360bef184a3d1f",
            "dbf895de20863da9f9ec1c7dc3026c6c",
            "9fa033029e3ae423f08094d9026c75c5",
            "7c5bff41c515287edd3227cbf89b9f84",
            "1e409c61270a6c99a25a58cb363f7618",
            "c43f219450ebb066c23b12a1e2e8260d",
            "f183552d44c40b0da5ed78bdad831031",
            "6d04d3d7e7f53ff21ab7ed3c806974f6",
            "03a07e1fc9b2969494fc4af874fb73a2",
            "4acf27dcdb41876919d37631f0f4164a",
            "dd92d4d551bc155c372af5e3a72e07ea",
            "bbdb20875918938d1a44dbd24ef02245",
            "bd0d9d12815908d7be02cf1033a28546",
            "8733dbe35eb453b3ba982f30c1926ae6",
            "aceb4bbfc73e75971845ecda670747a4",
            "bfffac420ada76f4a348260a13633a6d",
            "c0df5e1eb2d3d239706ba1c937c58429",
            "39f993755d73260ec9f5e49b7cdc300f",
            "0ee7c7693a8410794ef0a6a433eb97ee",
            "aa1590d369c7c49204c7fe1530d77b0d",
            "d8e753e68b99e22714844dc8a57390b6",
            "5904a7337cb3369fcc33c6b110e2f6b2",
            "7ce7a223f65d946e14d44be98fc05e93",
            "cc46622e353394ab571e95710d8a04d7",
            "bbdb20875918938d1a44dbd24ef02245",
            "a1b65a18de3af81acaa58a51e32fd246",
            "6588e334ffb9568e58eff2d5849473b4",
            "1c56db401c540aacbfba3dbe15ac57f5",
            "e15f1bd9ae06d55e81d51160e4629068",
            "8cfaaedef7a7e24a716732ff5428958f",
            "E89B158E4BCF988EBD09EB83F5378E87",
            "7b01520fe9049bd4e767d2fb9f07e8f2",
            "70234364be0811f5fb48c1d16442a520",
            "78e0faf41a0e2888356dd02675089554"
    };
    /**
     * Supplies the Context, Activity, progress dialogs, menu closing and the signature dialog;
     * nearly every method here goes through it, and many cast its Context to Activity.
     */
    public SignLegalView menuView;

    /**
     * Package names for which isSignatureLegal returns true without reading the signature.
     */
    public List<String> whitelistedPackages;

    /**
     * The whitelist is built fresh per instance, so adding entries at runtime affects only this
     * presenter.
     */
    public UserCenterPresenter(SignLegalView menuView) {
        this.menuView = menuView;
        this.whitelistedPackages = new ArrayList<>();
        // 白名单内的包名跳过签名校验
        this.whitelistedPackages.add("com.zhiyou.wnxsydq");
    }

    /**
     * Tries a dial Intent first; when no app can handle it, shows a cancelable dialog with the
     * number and no confirm button instead.
     */
    public void callCustomerService() {
        Intent intent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:4000000000"));
        // Checking resolvability first avoids an ActivityNotFoundException from startActivity on
        // devices without a dialer.
        if (MemoryUtils.isIntentAvailable(menuView.getContext(), intent)) {
            menuView.getContext().startActivity(intent);
        } else {
            DzConfirmDialog dialog = new DzConfirmDialog(menuView.getContext());
            dialog.setTitleText("客服电话：4000000000");
            dialog.setMessageText(AppState.getAppName(menuView.getContext()) + "提醒您:");
            dialog.setCanceledOnTouchOutsideFlag(true);
            dialog.setCancelableFlag(true);
            dialog.setConfirmVisibility(View.GONE);
            dialog.show();
        }
        // The menu closes on both paths, whether the dialer opened or the fallback dialog is
        // showing.
        menuView.closedMenu();
    }
    /**
     * 加载书籍信息并打开阅读器；失败时弹提示。
     */
    public final void fetchAndOpenBook(final Activity activity, final String bookId) {
        // loadBook runs on an io thread. Any exception it throws becomes onError, which shows the
        // same failure toast as an unusable result. Under RxJava 2 a null emitted through onNext
        // is also turned into onError.
        Observable.create(new ObservableOnSubscribe<LoadResult>() {
                    @Override
                    public void subscribe(ObservableEmitter<LoadResult> emitter) {
                        try {
                            emitter.onNext(AppContext2.getInstance().loadBook(activity, bookId, true));
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoadResult>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }


                    @Override
                    public void onNext(LoadResult t) {
                        // A result counts as usable only when it is non-null, reports success and
                        // carries a catalog; anything else is logged with the book id and shown as
                        // a toast.
                        if (t == null || !t.isSuccess() || t.catelogInfo == null) {
                            EventTracker.logMessage("主页 获取书籍失败", bookId, "");
                            ToastUtils.showShortRes(2131755695);
                        } else {
                            CatelogInfo catalog = t.catelogInfo;
                            // The chapter is re-read from the local database by book and chapter
                            // id so that the reader opens at the stored currentPos; if that row is
                            // missing, the same failure toast appears.
                            CatelogInfo dbCatalog = BookDbHelper.findCatalog(activity, catalog.bookid, catalog.catelogid);
                            if (dbCatalog != null) {
                                ReaderUtils.intoReader(activity, dbCatalog, dbCatalog.currentPos);
                            } else {
                                EventTracker.logMessage("主页 书籍信息为空", bookId, "");
                                ToastUtils.showShortRes(2131755695);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventTracker.logMessage("主页 onError: " + e.getMessage(), bookId, "");
                        ToastUtils.showShortRes(2131755695);
                    }
                });
    }

    /**
     * Builds a non-cancelable confirmation whose message is three string resources joined
     * together; only the negative button is wired, and it exits the app.
     */
    public void showExitConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(menuView.getContext());
        builder.setTitle(2131755886);
        builder.setMessage(menuView.getContext().getString(2131755884)
                + menuView.getContext().getString(2131755104)
                + menuView.getContext().getString(2131755885));
        builder.setNegativeButton(2131755881, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
                ReaderLauncher.exitApp((Activity) menuView.getContext(), true);
                // Sensors auto-track hook that records the dialog button click after the exit
                // call.
                SensorsDataAutoTrackHelper.trackDialog(di, i);
            }
        });
        // With cancelable false, the back key and outside touches leave the dialog open, so the
        // user has to press a button.
        builder.setCancelable(false);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The exit is posted 300 ms later on a Handler bound to the looper of the thread
                // that runs onCancel.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ReaderLauncher.exitApp((Activity) menuView.getContext(), true);
                    }
                }, 300L);
            }
        });
        builder.show();
    }

    /**
     * Logs three statistics, then opens LoginActivity with pending action 3. If no user id is
     * stored yet, it first runs LoginManager.login behind a progress dialog and opens
     * LoginActivity only on success; on failure it shows a retry toast.
     */
    public void onLoginClicked() {
        StatisticsHelper.logErrorWithCode(menuView.getContext(), "c401", "一键登录", 1);
        StatisticsHelper.logEventCount(menuView.getContext(), "p_center_menu", "person_center_login_immediately_value", 1L);
        StatisticsManager.getInstance().logEvent("wd", "dl","2", null, null);
        // A stored user id means registration has already happened, so the login page can open at
        // once without the network login step.
        if (!TextUtils.isEmpty(PrefsStore.initInstance(menuView.getContext()).getUserId())) {
            Intent intent = new Intent(menuView.getContext(), LoginActivity.class);
            menuView.getContext().startActivity(intent);
            IssActivity.showActivity(menuView.getContext());
            LoginWayManager.getInstance().setPendingAction(3);
        } else {
            menuView.showDialog("请稍候...");
            LoginManager.getInstance().login(menuView.getContext(), new Listener() {
                @Override
                public void onFail(Map<String, String> map) {
                    menuView.dissMissDialog();
                    ToastUtils.showShortGravity("服务器开小差了，请稍候重试...");
                }

                @Override
                public void onSuccess(int i, Map<String, String> map) {
                    menuView.dissMissDialog();
                    Intent intent = new Intent(menuView.getContext(), LoginActivity.class);
                    menuView.getContext().startActivity(intent);
                    IssActivity.showActivity(menuView.getContext());
                    LoginWayManager.getInstance().setPendingAction(3);

                }
            });
        }
        // The menu closes right away, before the asynchronous login callback returns.
        menuView.closedMenu();

    }


    /**
     * 绑定手机号弹窗页面就绪时显示并累加已提示次数。
     */
    public final void showPromptAndCount() {
        // The count is persisted only when the dialog is actually shown, so calls made before the
        // page is ready do not use up prompts checked by checkBindPhonePrompt.
        PrefsStore prefs = PrefsStore.getInstance();
        int currentCount = prefs.getBindPhoneCount();
        if (bindPhoneDialog != null && bindPhoneDialog.isPageReady()) {
            bindPhoneDialog.show();
            currentCount++;
            prefs.setBindPhoneCount(currentCount);
        }
    }

    /**
     * 读取当前应用的签名字符串，读取失败时返回 null。
     */
    public final String getAppSignature(Context context) {
        // Returns the char-string form of the first signature only; returns null when the package
        // lookup fails or the signatures array is null or empty.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info != null && info.signatures != null && info.signatures.length > 0) {
                return info.signatures[0].toCharsString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            ALog.printStackTrace(e);
        }
        return null;
    }

    /** 解析 scheme 字符串并交给路由处理。 */
    public final void routeScheme(String scheme) {
        // An empty or null scheme is ignored. Parse, routing and Activity-cast exceptions are
        // caught and printed, so callers get no signal that routing failed.
        try {
            if (!TextUtils.isEmpty(scheme)) {
                Uri uri = Uri.parse(scheme);
                SchemeRouter.openParsedUri((Activity) menuView.getContext(), uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 上报红点启动动作的统计。 */
    public final void reportRedDot(LaunchActionBean launchAction) {
        // A null action is ignored; otherwise the same id, type name and URL name go both to the
        // StatisticsManager reddot event and to EventTracker.
        if (launchAction == null) {
            return;
        }
        HashMap<String, String> properties = new HashMap<>();
        properties.put("reddotb_id", launchAction.id);
        properties.put("type", launchAction.getTypeName());
        properties.put("url", launchAction.getUrlName());
        StatisticsManager.getInstance().logEvent("reddot", properties, null);
        EventTracker.trackReddot(launchAction.id, launchAction.getTypeName(), launchAction.getUrlName());
    }

    /**
     * Does nothing unless AppState.videoLaunchEnabled is set. It adds a wrap-content
     * TxVideoLaunchView to the window content, offset 36 dp from the top and 15 dp from the left,
     * converted to pixels for the current density. Any Throwable is printed and swallowed, which
     * can leave contentContainer set while launchView is unattached.
     */
    public void addVideoLaunchView(){
        if (!AppState.videoLaunchEnabled)return;
        try {
            contentContainer = (FrameLayout) menuView.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            launchView = new TxVideoLaunchView(menuView.getActivity());
            FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            para.topMargin = DensityUtils.dpToPx(menuView.getActivity(),36);
            para.leftMargin = DensityUtils.dpToPx(menuView.getActivity(),15);
            contentContainer.addView(launchView, para);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * 弹出通知权限引导弹窗，并记录本次提示时间。
     */
    public void showNotificationPermissionDialog() {
        // Casting a null Context yields null, so this check also covers a view with no Context.
        final Activity activity = (Activity) menuView.getContext();
        if (activity == null) {
            return;
        }
        // Android 13+ 且已请求过通知权限时不再弹出
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && PrefsStore.getInstance().hasRequestedNotification()) {
            return;
        }
        PushPermissionDialog dialog = new PushPermissionDialog(activity);
        dialog.setType(1);
        // Confirm requests the runtime permission and asks the view to refresh its notification
        // status; cancel does nothing.
        dialog.setCallback(new PushPermissionDialog.PushPermissionListener() {
            @Override
            public void clickConfirm() {
                NotificationHelper.requestNotificationPermission(activity);
                menuView.changeNotifyStatus();
            }

            @Override
            public void clickCancel() {
            }
        });

        // The dialog is queued through DialogManager rather than shown directly, and the timestamp
        // below is saved when it is queued, not when it is seen.
        DialogManager.getInstance().addDialog(dialog, 5, null);
        PrefsStore.initInstance(AppState.getContext()).setLastNotifyTime(System.currentTimeMillis());


    }

    /**
     * Opens a book handed over at launch. It first marks AppState with the pending book id and
     * video-stream flag taken from any pending launch action. A book already stored locally whose
     * current chapter is available opens straight in the reader. A stored book without an
     * available chapter goes through openBookPage with its saved readerFrom. An unknown book goes
     * through openBookPage with a readerFrom JSON built from its launch source. An empty bookId
     * does nothing at all.
     */
    public void openBookFromLaunch(String bookId, String channel, String bookName) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        AppState.hasPendingBook = true;
        AppState.pendingBookId = bookId;
        AppState.pendingVideoStream = (AppState.pendingLaunchAction != null && AppState.pendingLaunchAction.isIntoVideoStream());
        BookInfo bookInfo = BookDbHelper.findBookInfo(menuView.getContext(), bookId);
        String currentChannel = DeviceInfoUtils2.getChannel(menuView.getContext());
        String extra = "";
        String logChannel = "";
        if (bookInfo != null) {
            // 书名不一致时更新本地书名
            if (!TextUtils.isEmpty(bookName) && !TextUtils.equals(bookName, bookInfo.bookname)) {
                bookInfo.bookname = bookName;
                BookDbHelper.updateBook(menuView.getContext(), bookInfo);
            }
            CatelogInfo catalogInfo = BookDbHelper.findCatalog((AbsLoadActivity) menuView.getContext(), bookInfo.bookid, bookInfo.currentCatelogId);
            if (catalogInfo != null && catalogInfo.isAvailable(bookInfo.isSing())) {
                ReaderUtils.intoReader((AbsLoadActivity) menuView.getContext(), catalogInfo, catalogInfo.currentPos);
                ClipReporter.reportResult(bookId, true, "书籍本地存在,章节可用,直接打开");
                // The pull-book event is attributed to the clipboard when a clipboard book id is
                // stored, otherwise to OCPC when an OCPC book id is set; with neither, no pull
                // event is tracked on this path.
                if (!TextUtils.isEmpty(PrefsStore.getInstance().readString("dz.sp.clip.bookid"))) {
                    logChannel = "clipboard";
                    extra = "书籍本地存在,章节可用,直接打开";
                    EventTracker.trackPullBook(logChannel, bookId, channel, currentChannel, AppState.channelSource, "1", extra);
                } else if (!TextUtils.isEmpty(AppState.ocpcBookId)) {
                    logChannel = "ocpc";
                    extra = "书籍本地存在,章节可用,直接打开";
                    EventTracker.trackPullBook(logChannel, bookId, channel, currentChannel, "", "1", extra);
                }
            } else {
                openBookPage(bookId, channel, bookInfo.readerFrom, true);
            }
        } else {
            String channelBook = PrefsStore.getInstance().readString("dz.sp.tt.channel.bookId");
            boolean noClipBook = TextUtils.isEmpty(PrefsStore.getInstance().readString("dz.sp.clip.bookid"));
            String qcLegId = "";
            String fromId;
            String recId;
            // Source order is clipboard, then OCPC, then the built-in channel book. For example,
            // with no clipboard book, no OCPC id and no channel book, qcLegId is "1", the zone
            // becomes "zone_init_book1", recId is "50" and the from label is just "内置书". With only
            // a channel book, the zone is "zone_init_book" and recId is "init_book_precision_des".
            if (!noClipBook) {
                qcLegId = "2";
                fromId = "剪切板渠道";
                recId = "init_book_precision_des";
            } else if (!TextUtils.isEmpty(AppState.ocpcBookId)) {
                fromId = "OCPC";
                recId = "50";
            } else if (TextUtils.isEmpty(channelBook)) {
                recId = "50";
                qcLegId = "1";
                fromId = "";
            } else {
                fromId = "头条内置书";
                recId = "init_book_precision_des";
            }
            openBookPage(bookId, channel,
                    ReportHelper.buildJson("qc_init_book", "qc_init_book", "渠道内置书", "0",
                            "zone_init_book" + qcLegId, fromId + "内置书", recId, bookId, bookName, "0", "5").toString(),
                    true);
        }
        // Every path with a non-empty bookId reaches this point, so the per-book opened flag is
        // set whether the book opened locally or through the book page.
        PrefsStore.initInstance(menuView.getContext()).putBoolean("dz.sp.sb.open.bid" + bookId, true);
        // 通知渠道追踪器：来源书籍已就绪
        AnalyticsTracker.getInstance().updateChannelSourceBid(bookId);
        EventTracker.flush();
        // Sent sticky so that a receiver registering after this call still gets the event.
        EventBusUtils.sendMessageSticky(410033, "Main2Activity", null);
    }

    /**
     * Reuses one H5Dialog across calls. When the page reports ready, refreshMenuTab decides
     * whether to show it, based on the current tab.
     */
    public void showBindPhoneDialog(String url, String title, String description, String logId) {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new H5Dialog(menuView.getActivity(), false, true);
        }
        bindPhoneDialog.openDialog(url, title, description, logId, "个人中心或VIP");
        bindPhoneDialog.setReadyListener(new H5Dialog.OnReadyListener() {
            @Override
            public void onReady() {
                refreshMenuTab();
            }
        });
    }

    /**
     * Order matters: the signature check runs first, then the LogoActivity event, then the
     * background file creation, and finally the bind-phone check, which may build the H5 dialog.
     */
    public void onAppLaunched(Intent intent) {
        //验证签名
        onSignatureInvalid(menuView.getContext());

        EventBusUtils.sendMessage(10020, "LogoActivity", null);

        String from = "";
        if (intent.getExtras() != null) {
            // from stays empty when there are no extras and may be null when the key is absent;
            // either way it is not the GuideActivity name, so the file step still runs.
            from = (String) intent.getExtras().get("from");
        }

        // The empty marker file is created on a TaskRunner thread, and only when SD storage is
        // available and the launch did not come from the guide screen.
        if (SdCardUtils.isSdCardAvailable() && !GuideActivity.class.getName().equals(from)) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.createEmptyFile(".melroro/empty.system");
                }
            });
        }

        checkBindPhonePrompt();
    }

    /**
     * Opens the cloud bookshelf, logs event f012 and closes the menu.
     */
    public void openCloudShelf() {
        Intent intent = new Intent(menuView.getContext(), CloudBookShelfActivity.class);
        menuView.getContext().startActivity(intent);
        IssActivity.showActivity(menuView.getContext());
        StatisticsHelper.logEvent(menuView.getContext(), "f012");
        menuView.closedMenu();
    }

    /**
     * Logs the c401 settings click, opens PersonSetActivity and closes the menu.
     */
    public void openSettings() {
        StatisticsHelper.logErrorWithCode(menuView.getContext(), "c401", "系统设置", 1);
        Intent intent = new Intent(menuView.getContext(), PersonSetActivity.class);
        menuView.getContext().startActivity(intent);
        IssActivity.showActivity(menuView.getContext());
        menuView.closedMenu();
    }

    /**
     * Both callbacks do the same work: a non-null goods map is saved as order channel params and
     * reported with the person-center source. A null map is ignored in both cases.
     */
    public void openRecharge() {
        Listener listener = new Listener() {
            @Override
            public void onSuccess(int channel, Map<String, String> goodsInfoMap) {
                if (goodsInfoMap != null) {
                    saveChannelParams(goodsInfoMap);
                    ErrorReporter.report(menuView.getContext(), null, goodsInfoMap, 1, "个人中心");
                }
            }

            @Override
            public void onFail(Map<String, String> goodsInfoMap) {
                if (goodsInfoMap != null) {
                    saveChannelParams(goodsInfoMap);
                    ErrorReporter.report(menuView.getContext(), null, goodsInfoMap, 1, "个人中心");
                }
            }
        };
        // Opens the recharge list with the person-center entry constant and the RECHARGE action
        // ordinal; the remaining optional arguments are null or empty.
        RechargeListPresenter.openRechargeListForOrder(menuView.getContext(), listener,
                RechargeConstants.PERSON_CENTER, "个人中心", RechargeAction.RECHARGE.ordinal(),
                null, null, null, null, "");
    }

    /**
     * 用户尚未选择性别时，按书籍拉取性别并保存。
     */
    public void fetchBookSex(final String bookId) {
        // A stored preference of 1 or 2 means gender is already known, so no request is made; any
        // other value, including the default, triggers the lookup.
        PrefsStore spUtils = PrefsStore.getInstance();
        int sex = spUtils.getPersonReadPref();
        if (sex == 1 || sex == 2) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<BookSexBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<BookSexBean> emitter) {
                        try {
                            emitter.onNext(BookApi.getInstance(menuView.getContext()).getBookSex(bookId));
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookSexBean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Network or parse errors are dropped, leaving the preference unchanged so a
                    // later call can try again.
                    @Override
                    public void onError(Throwable e) {
                    }


                    @Override
                    public void onNext(BookSexBean t) {
                        // saveSex runs only for a successful, valid response, so a failed lookup
                        // never overwrites the preference.
                        if (t != null && t.isSuccess() && t.isValid()) {
                            saveSex(t.sex);
                        }
                    }
                });
    }

    /** 处理启动 Intent 中的跳转参数：打开书籍、快捷方式、URL 与 scheme 跳转、红点启动动作。 */
    public final void handleIntentLaunch(Intent intent) {
        // Handles launch extras. The branches are checked in a fixed order: a book extra, a
        // launcher shortcut, goWhere 4 with a URL, goWhere 11 with a scheme, and otherwise the
        // pending launch action. For example, goWhere 2 with goBookId set and openFrom
        // "launcherShortcut" goes to openBookWithDialog, while the same extras with any other
        // openFrom open the reader directly.
        int goWhere = intent.getIntExtra("goWhere", -1);
        String goBookId = intent.getStringExtra("goBookId");
        String openFrom = intent.getStringExtra("openFrom");
        String bookId = intent.getStringExtra("bookid");
        String openBookid = intent.getStringExtra("openBookid");
        String goChapterId = intent.getStringExtra("goChapterId");
        String goUrl = intent.getStringExtra("goUrl");
        long goChapterPos = intent.getLongExtra("goChapterPos", -1);
        int goFrom = intent.getIntExtra("goFrom", 7);

        if (hasBookLaunchExtra(intent)) {
            if (TextUtils.equals("launcherShortcut", openFrom) || TextUtils.equals("launcherAppWidget", openFrom)) {
                openBookWithDialog(goBookId);
            } else {
                // Pending-book state is written before the reader opens, so other code reading
                // AppState sees the book as pending.
                AppState.hasPendingBook = true;
                AppState.pendingBookId = goBookId;
                ReaderLauncher.open((Activity) menuView.getContext(), goWhere,  -1, goBookId, goChapterId, goChapterPos, true, 11);
                activateUser();
                fetchBookSex(goBookId);
                PrefsStore.getInstance().setLastOpenBookId(goBookId);

                // fetchBookSex runs a second time with the bookid extra, which is a different key
                // from goBookId and may be absent.
                fetchBookSex(bookId);
                reportPullUpBook(goBookId,"1");
                EventTracker.flush();
            }

        } else if ("shortcut".equals(openFrom)) {
            // The shortcut path opens only when the book and its current chapter are already
            // stored locally; otherwise nothing opens, and an empty id is only logged.
            if (!TextUtils.isEmpty(bookId)) {
                BookInfo bookInfo = BookDbHelper.findBookInfo(menuView.getContext(), bookId);
                if (bookInfo != null) {
                    CatelogInfo catalog = BookDbHelper.findCatalog(menuView.getContext(), bookInfo.bookid, bookInfo.currentCatelogId);
                    if (catalog != null) {
                        ReaderUtils.intoReader(menuView.getContext(), catalog, catalog.currentPos);
                    }
                }
            } else {
                ALog.debug("cmt---bookid为空");
            }
        } else if (4 == goWhere && !TextUtils.isEmpty(goUrl)) {
            EventTracker.updateChannelSourceName("DeepLink");
            CenterDetailActivity.show(menuView.getContext(), goUrl);
        } else if (11 == goWhere) {
            String uriStr = intent.getStringExtra("schemeUri");
            EventTracker.updateChannelSourceName("DeepLink");
            routeScheme(uriStr);
            activateUser();
        } else {
            // The pending action is consumed once: it is read, reported and cleared before
            // routing, so a repeated call does not replay it.
            LaunchActionBean launchData = AppState.pendingLaunchAction;
            if (launchData != null) {
                Uri schemeData = launchData.getUri();
                // The video-stream flag is read before AppState.pendingLaunchAction is set to
                // null, because it is needed after the clear.
                boolean schemeIntoVideoStream = AppState.pendingLaunchAction.isIntoVideoStream();
                reportRedDot(AppState.pendingLaunchAction);
                AppState.pendingLaunchAction = null;

                if (schemeData != null) {
                    String uriStr = schemeData.toString();
                    ALog.debug("launchAction", "-----" + uriStr);
                    routeScheme(uriStr);
                    EventTracker.updateChannelSourceName("DeepLink");
                    SchemeRouter.UriInfo info = SchemeRouter.parseUri(schemeData);
                    // Only an app page of "14" or "reader" marks a pending book; the book id comes
                    // from the "bookId" extra, and the pending flag stays set even when the extras
                    // are null.
                    if (info != null && (TextUtils.equals(info.getAppPage(), "14") || TextUtils.equals(info.getAppPage(), "reader"))) {
                        // 目标页为 14 或阅读器时记录待打开的书籍
                        AppState.hasPendingBook = true;
                        Bundle extras = info.getExtras();
                        if (extras != null) {
                            AppState.pendingBookId = extras.getString("bookId");
                        }
                        AppState.pendingVideoStream = schemeIntoVideoStream;
                    }
                }
            }

        }
    }

    /**
     * Does nothing without a pending activation code. A successful response flagged as an active
     * user stores the code as the user id and passes it to AnalyticsTracker; errors are ignored.
     */
    public void activateUser() {
        final String activeCode = AppState.pendingActivateId;
        if (TextUtils.isEmpty(activeCode)) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<ActivateUserBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<ActivateUserBean> emitter) {
                        try {
                            emitter.onNext(BookApi.getInstance(menuView.getContext()).activateUser(activeCode));
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivateUserBean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }


                    @Override
                    public void onNext(ActivateUserBean t) {
                        if (t != null && t.isSuccess() && t.isActiveUser) {
                            PrefsStore preferences = PrefsStore.getInstance();
                            preferences.saveUserId(activeCode);
                            AnalyticsTracker.getInstance().updateAcCode(activeCode);
                        }
                    }
                });
    }

    /** 延迟 350ms 处理启动 Intent 中的跳转参数。 */
    public void postIntentDelayed(final Intent finalLaunchIntent) {
        // A null Intent is ignored; otherwise handleIntentLaunch runs 350 ms later through
        // TaskRunner.
        if (finalLaunchIntent == null) {
            return;
        }
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleIntentLaunch(finalLaunchIntent);
            }
        }, 350L);
    }

    /**
     * Logs the VIP entry click with the current time string, opens the rights center and closes
     * the menu.
     */
    public void openVipCenter() {
        String nowString = TimeUtils.getCurrentTime();
        StatisticsManager.getInstance().logEvent("wd", "2","wd", "个人中心", "0","vipxf", "我的VIP", "0","vipxf", "我的VIP", "0","12", nowString);
        RightsCenterActivity.launch(menuView.getContext());
        menuView.closedMenu();
    }

    /**
     * Sets the channel source name before opening CenterDetailActivity with the growth URL, a
     * title and web code "1020".
     */
    public void openGrowthCenter() {
        EventTracker.updateChannelSourceName("成长中心");
        Intent intent = new Intent(menuView.getContext(), CenterDetailActivity.class);
        String url = ApiUrls.getGrowthUrl();
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", "等级");
        intent.putExtra("web", "1020");
        menuView.getContext().startActivity(intent);
        menuView.closedMenu();
    }

    /**
     * Logged-in users reach the account safety page; everyone else is sent to LoginActivity with
     * pending action 2 recorded.
     */
    public void openAccountSafe() {
        if (isLoggedIn()) {
            Intent intent = new Intent(menuView.getContext(), AcountSafeActivity.class);
            menuView.getContext().startActivity(intent);
            IssActivity.showActivity(menuView.getContext());
        } else {
            Intent intent = new Intent(menuView.getContext(), LoginActivity.class);
            menuView.getContext().startActivity(intent);
            IssActivity.showActivity(menuView.getContext());
            LoginWayManager.getInstance().setPendingAction(2);
        }
        menuView.closedMenu();
    }

    /**
     * Same pattern as onLoginClicked: with a stored user id the account page opens at once;
     * otherwise a registration login runs first, and the page opens only on success.
     */
    public void openPersonAccount() {

        if (!TextUtils.isEmpty(PrefsStore.initInstance(menuView.getContext()).getUserId())) {
            PersonAccountActivity.launch((Activity) menuView.getContext());
        } else {
            menuView.showDialog("正在注册中...");
            LoginManager.getInstance().login(menuView.getContext(), new Listener() {
                @Override
                public void onFail(Map<String, String> map) {
                    menuView.dissMissDialog();
                    ToastUtils.showShortGravity(menuView.getContext().getString(2131756190));
                }

                @Override
                public void onSuccess(int i, Map<String, String> map) {
                    menuView.dissMissDialog();
                    PersonAccountActivity.launch((Activity) menuView.getContext());
                }
            });
        }
        menuView.closedMenu();

    }
    /**
     * 保存订单相关渠道参数
     *
     * @param map map
     */
    public final void saveChannelParams(Map map) {
        // Takes a raw Map, so the caller must ensure the keys and values are the types
        // DeviceInfoUtils2 expects.
        DeviceInfoUtils2.saveOrderInfoFromMap(map);
    }

    /**
     * 启动完成后检查并弹出绑定手机号引导。
     */
    public final void checkBindPhonePrompt() {
        // Shows the dialog only when a pending phone URL exists, the configured maximum is
        // positive, and fewer prompts than the maximum have been shown. For example, with a
        // maximum of 3, a count of 2 shows it and a count of 3 does not; a maximum of 0 disables
        // it.
        PrefsStore prefs = PrefsStore.getInstance();
        int bindCount = prefs.getBindPhoneMaxCount();
        int promptCount = prefs.getBindPhoneCount();
        if (!TextUtils.isEmpty(AppState.pendingPhone) && bindCount > 0) {
            if (bindCount > promptCount) {
                showBindPhoneDialog(AppState.pendingPhone, "vip_bind_phone", "绑定手机号", "36");
            }
        }
    }
    /**
     * 当前 Tab 为 vip 或 wd 且绑定手机号弹窗页面已就绪时弹出引导。
     */
    public final void refreshMenuTab() {

        // tabIndex must map to an existing tab, since the returned bean's logId is read without a
        // null check.
        MainTabBean mainTabBean = MainTabManager2.getInstance().getTab(tabIndex);
        if ("vip".equals(mainTabBean.logId) || "wd".equals(mainTabBean.logId)) {
            if (isBindDialogShowing()) {
                showPromptAndCount();
            }
        }
    }

    /**
     * Reads the award URL from preferences and opens it through ActionRouter with type 2, then
     * logs the gift-center click.
     */
    public void openGiftCenter() {
        String url = PrefsStore.initInstance(menuView.getContext()).readString("dz.award.url");
        ActionRouter.getInstance().openUrl(menuView.getContext(), 2, url);
        StatisticsManager.getInstance().logEvent("fx", "menu", "礼品中心", null, null);
        menuView.closedMenu();
    }

    /**
     * Opens the message center, logs the wdxx event and closes the menu.
     */
    public void openMessageCenter() {
        ActionRouter.getInstance().openMessageCenter(menuView.getContext());
        StatisticsManager.getInstance().logEvent("wd", "wdxx", "", null, null);
        menuView.closedMenu();
    }

    /**
     * Passes an empty channel and name, so the local title is never rewritten on this path.
     */
    public void openBookById(final String bookId) {
        openBookFromLaunch(bookId, "", "");
    }

    /**
     * Acts only when the check fails. It logs an event, uploads the package name with at most the
     * first 20 characters of the signature string, and asks the view to show its dialog. A null
     * signature is appended as the text "null".
     */
    public final void onSignatureInvalid(Context context) {
        if (!isSignatureLegal(context)) {
            StatisticsHelper.logEvent(context, "tcnotsignlegal");
            String signatureStr = getAppSignature(context);
            if (signatureStr != null && signatureStr.length() > 20) {
                signatureStr = signatureStr.substring(0, 20);
            }
            EventTracker.trackErrorUpload("5", "Main2Activity签名验证没通过!" + context.getPackageName() + "-" + signatureStr);
            menuView.showSignLegalDialog();
        }
    }

    /** 上报单本书拉起事件。 */
    public void reportPullUpBook(String bookId, String type) {
        // Sends a pull_up_singlebook event carrying the book id and the caller's type string.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("book_id", bookId);
        properties.put("type", type);
        StatisticsManager.getInstance().logEvent("pull_up_singlebook", properties, null);
    }

    /**
     * True only for goWhere 1, 2 or 3 with a non-empty goBookId; for example, goWhere 4 or a
     * missing id returns false.
     */
    public boolean hasBookLaunchExtra(Intent intent) {
        int goWhere = intent.getIntExtra("goWhere", -1);
        String goBookId = intent.getStringExtra("goBookId");
        if ((1 == goWhere || 2 == goWhere || 3 == goWhere)
                && !TextUtils.isEmpty(goBookId)) {
            return true;
        }
        return false;
    }

    /**
     * Runs only when notification permission was requested and the configured delay is positive.
     * The timer waits the delay plus one second; for example, a delay of 5 fires after 6 seconds.
     * Single.timer emits on RxJava's computation scheduler by default.
     */
    public void scheduleInstallService() {
        if (PrefsStore.getInstance().hasRequestedNotification() && AppState.installServiceDelay > 0) {
            final int delay = AppState.installServiceDelay + 1;

            Single.timer(delay, TimeUnit.SECONDS)
                    .subscribe(new SingleObserver<Long>() {
                        @Override
                        public void onSuccess(Long o) {
                            Activity activity = menuView.getActivity();
                            // Re-checked when the timer fires, because the Activity may have
                            // finished, or the service may have been disabled, during the wait.
                            if (activity != null && !activity.isFinishing() && !AppState.installServiceDisabled) {
                                NewInstallIntentService.startNewInstallPush(activity, 2);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        }
    }

    public void onVisible() {
    }

    /**
     * Works only when the view's Context is an IssActivity and the id is non-empty. A stored book
     * with an available current chapter opens straight in the reader; otherwise fetchAndOpenBook
     * loads it in the background.
     */
    public final void openBookWithDialog(final String bookId) {
        IssActivity readerActivity = null;
        Activity currentActivity = (Activity) menuView.getContext();
        if (currentActivity != null && currentActivity instanceof IssActivity) {
            readerActivity = (IssActivity) currentActivity;
            final IssActivity activity = readerActivity;
            if (!TextUtils.isEmpty(bookId)) {
                activity.showDialog();
                BookInfo bookInfo = BookDbHelper.findBookInfo(activity, bookId);
                if (bookInfo != null) {
                    CatelogInfo catalog = BookDbHelper.findCatalog(activity, bookInfo.bookid, bookInfo.currentCatelogId);
                    if ((catalog == null||!catalog.isAvailable(bookInfo.isSing()))) {
                        fetchAndOpenBook(currentActivity, bookId);
                    } else {
                        ReaderUtils.intoReader(activity, catalog, catalog.currentPos);
                    }
                } else {
                    fetchAndOpenBook(currentActivity, bookId);
                }
                // The progress dialog is dismissed as soon as the branch returns, which on the
                // fetch path is before the background load has finished.
                activity.dissMissDialog();
            }
        }
    }

    /**
     * Opens through ReaderLauncher with mode 1, position 0 and source 7, passing readerFrom and
     * the dialog flag through unchanged.
     */
    public final void openBookPage(String bookId, String channel, String readerFrom, boolean withDialog) {
        ReaderLauncher.open(menuView.getActivity(), 1, - 1, bookId, channel, 0L, false, 7, readerFrom, withDialog);
    }

    /**
     * True only when the dialog exists and its page has finished loading.
     */
    public final boolean isBindDialogShowing() {
        return bindPhoneDialog != null && bindPhoneDialog.isPageReady();
    }

    /**
     * Refreshes after storing the index, so switching to a vip or wd tab can show a ready
     * bind-phone dialog.
     */
    public void setCurrentTab(int tabIndex) {
        this.tabIndex = tabIndex;
        refreshMenuTab();
    }
    /**
     * 保存用户性别偏好并通知书架刷新；性别有效时上报。
     *
     * @param sex sex
     */
    public final void saveSex(final int sex) {
        // Any value is stored and broadcast to the shelf, but only 1 or 2 is reported.
        // GenderReportTask.run executes on the caller's thread, while the upload runs on
        // TaskRunner and its errors are printed.
        PrefsStore.getInstance().setPersonReadPrefInt(sex);
        EventBusUtils.sendMessage(410030, "MainShelfFragment", null);
        if (sex == 1 || sex == 2) {
            new GenderReportTask(AppState.getContext(), sex).run();
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        BookApi.getInstance(menuView.getContext()).uploadPhoto("", String.valueOf(sex), "");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Removes the overlay only while it is attached; the fields keep their references, so a later
     * add creates a new view.
     */
    public void removeVideoLaunchView() {
        if (!AppState.videoLaunchEnabled)return;
        if (contentContainer != null && launchView != null && launchView.getParent() != null)
            contentContainer.removeView(launchView);
    }
    /**
     * 上报 OCPC 打开事件，附带当前书籍 / 章节 / 类型参数。
     */
    public void reportOcpcOpen(String channel) {
        // Sends the OCPC book and chapter ids from AppState together with the caller's channel as
        // the event type.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("bid", AppState.ocpcBookId);
        properties.put("cid", AppState.ocpcChapterId);
        properties.put("type", channel);
        StatisticsManager.getInstance().logEvent("ocpcOpen", properties, "");
    }
    /**
     * 校验当前APP 由正式签名签出。
     *
     * @param context context
     * @return boolean
     */
    public final boolean isSignatureLegal(Context context) {
        // Checks in order: a whitelisted package passes at once; an unreadable signature is
        // reported and still passes; otherwise the signature's MD5 must match an array entry or
        // the release digest.
        String currentAppPkgName = DeviceInfoUtils2.getPackageName(context);
        if (!TextUtils.isEmpty(currentAppPkgName) && whitelistedPackages != null) {
            if (whitelistedPackages.contains(currentAppPkgName)) {
                ALog.info("无需进行签名校验");
                return true;
            }
        }
        String signatureStr = getAppSignature(context);
        if (TextUtils.isEmpty(signatureStr)) {
            EventTracker.trackErrorUpload("5", "Main2Activity没获取到签名信息!" + context.getPackageName());
            return true;
        }
        String md5sign = Md5Util.md5(signatureStr);
        ALog.v("md5sign:" + md5sign);
        for (String sign : validSignatureMd5s) {
            if (sign.equals(md5sign)) {
                return true;
            }
        }
        return releaseSignatureMd5.equals(md5sign);
    }


    /**
     * Reads the login flag from preferences each time it is called, so it reflects the latest
     * stored state.
     */
    public final boolean isLoggedIn() {
        return PrefsStore.initInstance(menuView.getContext()).isLoggedIn();
    }

    /**
     * Switches to the bookshelf tab through ActionRouter and closes the menu.
     */
    public void openBookshelfTab() {
        ActionRouter.getInstance().openTab("sj", "书架", menuView.getContext());
        menuView.closedMenu();
    }

    /**
     * Launches the coupon page, logs the wdyhq event and closes the menu.
     */
    public void openCoupon() {
        CouponActivity.launch((Activity) menuView.getContext());
        StatisticsManager.getInstance().logEvent("wd", "wdyhq", "", null, null);
        menuView.closedMenu();
    }
}
