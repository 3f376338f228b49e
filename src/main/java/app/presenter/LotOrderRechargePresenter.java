/*
 * Presenter for a page that orders a batch ("lot") of chapters, or a whole book, and recharges the
 * balance when needed. closePage fills params, operateFrom, partFrom, isReader, rechargeAction and
 * listener from the host Intent and the static rechargeObserver. showLotPage then parses the lot
 * JSON in params into lotOrderInfo, rechargeInfo and payInfo and hands it to the view. From there,
 * onLotSelected recharges with the chosen pay method and on success calls onLotOrderLoaded, which
 * pays for the chosen lot and finishes the page, while onLotOrderFailed opens the separate
 * recharge flow. params is assigned only in closePage and is dereferenced without a null check in
 * showLotPage, onLotSelected, onLotOrderFailed and onLotOrderLoaded, so it must be set before any
 * of them runs.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.dialog.DialogPayCheck;
import com.tormedex.event.EventBusUtils;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.loader.BaseLoader;
import com.tormedex.net.MelroroRequest;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.RechargeObserver;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.EventTracker;
import app.analytics.RechargeConstants;
import analytics.RechargeReporter;
import app.analytics.ReportParamBuilder;
import app.analytics.StatisticsManager;
import bookload.LoadResult;
import bookload.LoaderHolder;
import app.cloud.ChapterRequest;
import cloud.CloudReporter;
import app.cloud.ErrorReporter;
import app.config.AppState;
import app.util.EventMapConverter;
import app.core.AppVersion;
import app.core.BookDbHelper;
import app.core.DeviceInfoUtils2;
import app.core.LoginWayManager;
import app.core.MarketLauncher;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import pay.PayInfo;
import app.error.ErrorMessageHolder;
import paytype.PayTypeUtils;
import recharge.RechargeInfo;
import app.recharge.RechargeManager;
import app.comic.select.LotOrderView;
import app.widget.ToastUtils;

/**
 * Every UI and Context access goes through view, and every charge or payment goes through
 * RechargeManager with a RechargeObserver wrapping a local Listener.
 */
public class LotOrderRechargePresenter implements LotOrderContract {

    public LotOrderView view;

    /**
     * Shared by all instances and never assigned in this class; its action, context and listener
     * are read by many methods here, and onDestroy sets it back to null.
     */
    public static RechargeObserver rechargeObserver = null;

    /**
     * Both rechargeInfo and payInfo come from the lot JSON in showLotPage and stay null when their
     * parse helpers hit an exception.
     */
    public RechargeInfo rechargeInfo;
    public PayInfo payInfo;
    /**
     * rechargeAction and listener are copied from rechargeObserver in closePage; listener is the
     * outside party told about the final order result.
     */
    public RechargeAction rechargeAction;
    /**
     * Together with partFrom, read from params in closePage; reportPageShow turns the pair into
     * extCode.
     */
    public String operateFrom;
    public String partFrom;
    public Listener listener;
    /**
     * Request map taken from the Intent; onLotSelected and onLotOrderLoaded write into this same
     * map before each call, so keys from an earlier recharge are still present for a later
     * payment.
     */
    public HashMap<String, String> params;
    public boolean isReader;
    public String bookId;
    public String chapterId;
    /**
     * Reported through isDataLoaded; the recharge listener in onLotOrderFailed sets it false after
     * a successful recharge and true again after a failed one.
     */
    public boolean rechargeEnabled = true;
    /**
     * Empty until openLotPage fills it; copied into params and every stat map as order_path.
     */
    public String orderPath = "";
    public PayLotOrderPageBeanInfo lotOrderInfo;
    /**
     * Set from lotOrderInfo in showLotPage and cleared by a successful payment; if it is still
     * true in onDestroy, an event-bus message is sent.
     */
    public boolean orderRetain = false;
    /**
     * Tracking id created in showNoNet and passed to each StatisticsManager.logEvent call here;
     * null until then.
     */
    public String pageSource;
    /**
     * Computed in reportPageShow; stat maps built before that call carry a null ext.
     */
    public String extCode;

    /**
     * showLotPage calls this before validating the data, so a null lotOrderInfo from a failed
     * parse is handed on as well.
     */
    public final void cacheLotOrder(PayLotOrderPageBeanInfo lotOrderInfo) {
        DeviceInfoUtils2.saveLotOrderInfo(lotOrderInfo);
    }

    public LotOrderRechargePresenter(LotOrderView view) {
        this.view = view;
    }

    // Returns true when WeChat is missing or outdated and a hint dialog was shown instead of paying.
    public final boolean checkWechatEnv(String type) {
        boolean rechargeEnvInvalid = false;
        final StringBuilder sb = new StringBuilder();
        // Only the two pay types backed by the com.tencent.mm package are checked; any other type
        // skips the block and the method returns false.
        if (PayTypeUtils.isWechatSdk(type) || PayTypeUtils.isWechatWap(type)) {
            // Stays at this value only for the success log when the package exists but the type is
            // the wap one, because the version is read only for the SDK type.
            String versionName = "0.0.0.xxx";
            // Status 1 means usable, -1 means installed but too old, and -2 means not installed;
            // any negative value blocks the payment.
            int status = 1;
            PackageInfo packageInfo = null;
            PackageManager packageManager = view.getContext().getPackageManager();
            try {
                // A missing package makes getPackageInfo throw NameNotFoundException, and that
                // exception is how the not-installed case (-2) is detected.
                packageInfo = packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
                if (packageInfo != null && PayTypeUtils.isWechatSdk(type)) {
                    versionName = packageInfo.versionName;
                    // Any result below 1, zero included, marks the installed version as too old
                    // for the SDK pay type.
                    int compareResult = AppVersion.compareVersions(versionName, "6.0.2.xxx", 3);
                    if (compareResult < 1) {
                        status = -1;
                        ALog.debug("微信版本过低：versionName = " + packageInfo.versionName);
                        sb.append("微信版本过低：versionName = " + packageInfo.versionName);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                status = -2;
                ALog.debug("未安装微信：包\"com.tencent.mm\"未找到");
                sb.append("未安装微信：包\"com.tencent.mm\"未找到");
            }
            if (status < 0) {
                rechargeEnvInvalid = true;
                // The market-app list decides which dialog appears: with no market app, both
                // failure kinds get the same dismiss-only dialog; otherwise -2 offers an install
                // and -1 offers an upgrade through a market.
                final List marketApps = UtilDzpay.getDefault().getMarketApps(view.getContext());
                if (marketApps == null || marketApps.size() <= 0) {
                    final DialogPayCheck dialog = new DialogPayCheck(view.getContext());
                    dialog.setMessageText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    dialog.setNoticeText("若您已安装了微信，请先打开微信，然后返回本页面继续充值");
                    dialog.setConfirm("确定", new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialog.show();
                } else if (status == -2) {
                    final DialogPayCheck dialog = new DialogPayCheck(view.getContext());
                    dialog.setMessageText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    dialog.setNoticeText("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n2.如未安装微信请先安装微信后返回本页面继续充值");
                    dialog.setConfirm("安装微信", new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            // If no market could be launched, a second dialog with manual
                            // instructions is shown; the first dialog is dismissed in both cases,
                            // since the inner dialog variable only lives inside the if block.
                            boolean launchResult = MarketLauncher
                                    .launchMarket(LotOrderRechargePresenter.this.view.getContext(), "com.tencent.mm", marketApps);
                            if (!launchResult) {
                                final DialogPayCheck dialog = new DialogPayCheck(LotOrderRechargePresenter.this.view.getContext());
                                dialog.setMessageText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                dialog.setNoticeText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                dialog.setConfirm("确定", new View.OnClickListener() {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                dialog.show();
                            }
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialog.show();
                } else if (status == -1) {
                    final DialogPayCheck dialog = new DialogPayCheck(view.getContext());
                    dialog.setMessageText("微信版本过低，请升级微信至最新版或更换充值方式");
                    dialog.setNoticeText("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值");
                    dialog.setConfirm("升级微信", new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            // Same fallback as the install branch: a failed market launch opens
                            // the manual-instructions dialog, and the upgrade dialog is dismissed
                            // either way.
                            boolean launchResult = MarketLauncher
                                    .launchMarket(LotOrderRechargePresenter.this.view.getContext(), "com.tencent.mm", marketApps);
                            if (!launchResult) {
                                final DialogPayCheck dialog = new DialogPayCheck(LotOrderRechargePresenter.this.view.getContext());
                                dialog.setMessageText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                dialog.setNoticeText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                dialog.setConfirm("确定", new View.OnClickListener() {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                dialog.show();
                            }
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialog.show();
                }
            } else {
                ALog.debug("已正确安装微信：versionName = " + versionName);
            }
        }
        // True means a dialog has taken over and the caller must stop before starting any payment.
        return rechargeEnvInvalid;
    }


    @Override
    public void showLotPage() {
        // Reads recharge_list_json, bookId and chapterId from params; the same JSON string feeds
        // three separate parsers below.
        String lotJson = params.get("recharge_list_json");
        bookId = params.get("bookId");
        chapterId = params.get("chapterId");
        try {
            JSONObject jsonObject = new JSONObject(lotJson);
            lotOrderInfo = new PayLotOrderPageBeanInfo().parseJSON(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both helpers swallow parse errors and return null, so payInfo or rechargeInfo may be
        // null even when lotOrderInfo parsed.
        rechargeInfo = parseRechargeInfo(lotJson);
        payInfo = parseOrderInfo(lotJson);
        cacheLotOrder(lotOrderInfo);
        // A null page or an empty lot list ends here with the data-error view; no pay dex is
        // loaded and orderRetain keeps its previous value.
        if (lotOrderInfo == null || lotOrderInfo.lotOrderBeans == null || lotOrderInfo.lotOrderBeans.size() <= 0) {
            view.showDataError();
        } else {
            LoaderHolder.getLoader().loadPayDex(lotOrderInfo.payDexUrl, lotOrderInfo.payDexTime);
            // Unit "1" selects the single (whole-book) layout; every other unit uses the serial
            // layout, with the pay type falling back to 0 when payInfo is null.
            if (TextUtils.equals(lotOrderInfo.unit, "1")) {
                view.setSingleLotOrderInfo(lotOrderInfo, isReader, bookId);
            } else {
                int type = payInfo == null ? 0 : payInfo.type;
                view.setSerialLotOrderInfo(lotOrderInfo, isReader, type);
            }
            orderRetain = lotOrderInfo.needOrderRetain();
        }
    }

    @Override
    public void onLotSelected(final PayLotOrderPageBeanInfo.LotOrderBean orderBean, final RechargeListBean bean, String extend) {
        ALog.debug("extend", extend);
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtils.showShortRes(2131755609);
            return;
        }
        if (bean == null) return;

        if (view.getHostActivity() == null) return;

        // The RECHARGE ordinal is what RechargeManager receives, while the observer carries the
        // shared observer's action when one exists, so the two can differ.
        RechargeAction action = RechargeAction.RECHARGE;
        RechargeAction observerAction = action;
        if (LotOrderRechargePresenter.rechargeObserver != null
                && LotOrderRechargePresenter.rechargeObserver.action != null) {
            observerAction = LotOrderRechargePresenter.rechargeObserver.action;
        }
        trackConfirmClick(orderBean.tips);
        // The environment check runs only when the UtilDzpay setting read with key 256 is
        // non-zero; a blocked environment aborts after the confirm click has already been logged.
        int result = UtilDzpay.getDefault().getSetting(view.getContext(), 256);
        if (result != 0) {
            ALog.debug(" recharge_way = " + bean.type);
            boolean rechargeEnvInvalid = checkWechatEnv(bean.type);
            ALog.debug("rechargeEnvInvalid = " + rechargeEnvInvalid);
            if (rechargeEnvInvalid) {
                return;
            }
        }
        trackDgdzRecharge(orderBean.afterNum + "");

        // The progress dialog opens before the asynchronous recharge; onFail dismisses it, and on
        // success it stays up while onLotOrderLoaded runs.
        view.showDialogByType(2);
        // These writes go into the shared params map, so RECHARGE_WAY, RECHARGE_ID and extend are
        // still in it when onLotOrderLoaded reuses the map for the payment.
        params.put(RechargeMsgResult.USER_ID, PrefsStore.initInstance(view.getContext()).getUserId());
        params.put(RechargeMsgResult.RECHARGE_WAY, bean.type);
        params.put("extend", extend);
        params.put(RechargeMsgResult.RECHARGE_ID, bean.id);
        params.put("order_path", orderPath);
        params.put("order_direct", "true");
        Listener rechargeListener = new Listener() {
            @Override
            public void onSuccess(int payWay, Map<String, String> params) {
                // After counting the success and saving the order data, a failure while saving is
                // only logged, and the result is reported as "1" with type 2.
                PrefsStore.initInstance(view.getContext()).incrementSuccessRecharge();
                try {
                    DeviceInfoUtils2.saveOrderInfoFromMap(params);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final String orderType = params.get("ORDER_PAYWAY_TYPE");
                reportRechargeResult(bean.getType(), "1", params, 2);
                // Passing true means an insufficient-balance failure during this payment does not
                // finish the page inside onLotOrderLoaded.
                onLotOrderLoaded(orderBean, true);
                trackPayWay(bean.getType());
            }

            @Override
            public void onFail(Map<String, String> params) {
                // A null map returns at once, before the dialog is dismissed or any error is
                // reported.
                if (params == null) return;
                String desc = ErrorMessageHolder.getMessage(params);
                if (!TextUtils.isEmpty(desc)) {
                    ALog.error("RechargeListActivity:onFail:" + params.toString());
                }
                ToastUtils.showShortGravity(desc);
                view.dissMissDialog();
                ErrorReporter.report(view.getContext(), null, params, 1, "批量订购充值:主动进入");
                if (!TextUtils.isEmpty(params.get("recharge_order_num")) && !TextUtils.isEmpty(params.get("recharge_status"))) {
                    TextUtils.equals(params.get("recharge_status"), "6");
                }
            }

        };

        RechargeObserver observer = new RechargeObserver(view.getContext(), rechargeListener, observerAction);
        RechargeManager rechargeManager = RechargeManager.getInstance();
        // buildRechargeParams also clears the discount, button name and batch flag kept in
        // PrefsStore, so those values are consumed by this one recharge.
        HashMap<String, String> statParamssMap = buildRechargeParams();
        if (statParamssMap != null) {
            String statParams = EventMapConverter.toJson(statParamssMap);
            params.put("recharge_gh_paramss", statParams);
        }

        rechargeManager.recharge(view.getContext(), params, action.ordinal(), observer);
        CloudReporter.reportBook(view.getContext(), bookId);
    }

    /**
     * Third step of the dgdz event family: trackDgdzRecharge logs "1", reportDgdzPay logs "2", and
     * this exit logs "3", each with bid and cid.
     */
    public void reportDialogExit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", bookId);
        params.put("cid", chapterId);
        StatisticsManager.getInstance().logEvent("dgdz", "3", null, params, pageSource);
    }

    @Override
    public void onLotOrderFailed(final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, String desc) {
        params.put("order_path", orderPath);
        // NONE is used unless the shared observer supplies an action.
        RechargeAction action = RechargeAction.NONE;
        if (LotOrderRechargePresenter.rechargeObserver != null
                && LotOrderRechargePresenter.rechargeObserver.action != null) {
            action = LotOrderRechargePresenter.rechargeObserver.action;
        }
        Listener listener = new Listener() {
            @Override
            public void onSuccess(int payWay, Map<String, String> params) {
                // rechargeEnabled goes false on recharge success and back to true on failure, and
                // isDataLoaded exposes that state.
                rechargeEnabled = false;
                onLotOrderLoaded(lotOrderBean, true);
            }

            @Override
            public void onFail(Map<String, String> params) {
                rechargeEnabled = true;
            }
        };
        PayLotOrderPageBeanInfo.LotOrderBean splitOrderInfo = null;
        if (lotOrderInfo != null) {
            // Only unit "2" passes the lot bean on as split-order info; other units or a missing
            // lotOrderInfo pass null.
            if (TextUtils.equals(lotOrderInfo.unit, "2")) {
                splitOrderInfo = lotOrderBean;
            }
        }
        String ext = "";
        RechargeHelper.startRechargeWithoutVip(view.getHostActivity(), listener, view.getContext().getClass().getSimpleName(), desc, action.ordinal(), params,
                pageSource, splitOrderInfo, ext);
        trackInsufficientBalance(lotOrderBean.tips);
        reportDgdzPay(lotOrderBean.afterNum + "");
    }

    /**
     * Any exception, including a null or malformed string, yields null rather than propagating.
     */
    public PayInfo parseOrderInfo(String json) {
        PayInfo payInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            payInfo = new PayInfo().parse(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payInfo;
    }

    @Override
    public void showPayError(int type, String desc) {
        PrefsStore prefsStore = PrefsStore.getInstance();
        // A user who is logged in or has a pending recharge goes to the rights center; otherwise
        // login opens with pending action 8. Both paths then end the page through showLotError.
        if (prefsStore.isLoggedIn() || prefsStore.hasPendingRecharge()) {
            RightsCenterActivity.launch(view.getContext());
        } else {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            view.getContext().startActivity(intent);
            IssActivity.showActivity(view.getContext());
            LoginWayManager.getInstance().setPendingAction(8);
        }
        // Both branches above end the page here with error type 2 and the given description.
        showLotError(2, "订购SYSTEM_BACK");
    }

    /**
     * Loads the current chapter off the main thread and opens it, or shows why it cannot be read.
     * BookInfo and catalog lookups plus the chapter load run on an io thread, and the result is
     * handled on the main thread.
     */
    public final void loadCatalogAndRead(final IssActivity activity) {
        Observable.create(new ObservableOnSubscribe<LoadResult>() {

            @Override
            public void subscribe(ObservableEmitter<LoadResult> emitter) throws Exception {
                // bookId and chapterId are read through the static accessors at subscribe time, so
                // their values when the work starts are the ones used.
                BookInfo bookInfo = BookDbHelper.findBookInfo(activity, readBookId(LotOrderRechargePresenter.this));
                CatelogInfo catelogInfo = BookDbHelper.findCatalog(activity, readBookId(LotOrderRechargePresenter.this), readChapterId(LotOrderRechargePresenter.this));
                ChapterRequest request = new ChapterRequest("4", bookInfo);
                request.operateFrom = getOperateFrom(LotOrderRechargePresenter.this);
                request.partFrom = getPartFrom(LotOrderRechargePresenter.this);
                request.isReader = isReader(LotOrderRechargePresenter.this);
                activity.showDialogByType(2);
                BaseLoader baseLoader = LoaderHolder.getLoader();
                final LoadResult result = baseLoader.loadChapter(
                        activity, bookInfo, catelogInfo,
                        request);
                // The catalog row is attached to the result so onNext can use its bookid and
                // catelogid; a null result is still emitted and handled there.
                if (result != null) {
                    result.catelogInfo = catelogInfo;
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<LoadResult>() {

            @Override
            public void onStart() {
                activity.showDialog();
            }

            @Override
            public void onNext(final LoadResult result) {
                activity.dissMissDialog();
                // A null result shows a fixed message resource and opens nothing.
                if (result == null) {
                    ALog.w("LoadResult null");
                    activity.showMessage(2131755608);
                    return;
                }
                // In reader mode, only the result message is shown, whether or not the chapter can
                // be read.
                if (isReader(LotOrderRechargePresenter.this)) {
                    ReaderUtils.dialogOrToast(activity, result.getMessage(view.getContext()), false, readBookId(LotOrderRechargePresenter.this));
                } else if (result.canRead()) {
                    // The catalog row is looked up again after loading rather than reusing the one
                    // captured before it, and the reader opens at that row's currentPos.
                    CatelogInfo catelogInfo = BookDbHelper.findCatalog(activity, result.catelogInfo.bookid, result.catelogInfo.catelogid);
                    ReaderUtils.intoReader(activity, catelogInfo, catelogInfo.currentPos);
                } else {
                    if (result.catelogInfo != null) {
                        ReaderUtils.dialogOrToast(activity, result.getMessage(activity), false, result.catelogInfo.bookid);
                    } else {
                        ToastUtils.showShortGravity(result.getMessage(activity));
                    }
                }
                ALog.v("LoadResult:" + result.code);
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors only close the dialog; nothing is logged or shown.
                activity.dissMissDialog();
            }

            @Override
            public void onComplete() {
            }

        });
    }

    @Override
    public void reportPageShow() {
        HashMap<String, String> statParams = new HashMap<>();
        if (TextUtils.equals(operateFrom, RechargeConstants.OPERATE_FROM_1)) {
            if (TextUtils.equals(partFrom, "1") || TextUtils.equals(partFrom, "3")) {
                extCode = partFrom;
            } else {
                extCode = "10";
            }
        } else if (TextUtils.equals(operateFrom, RechargeConstants.OPERATE_FROM_2)) {
            if (TextUtils.equals(partFrom, "2")) {
                extCode = partFrom;
            } else {
                extCode = "10";
            }
        } else if (TextUtils.equals(operateFrom, RechargeConstants.OPERATE_FROM_3)) {
            if (TextUtils.equals(partFrom, "4")
                    || TextUtils.equals(partFrom, "6")
                    || TextUtils.equals(partFrom, "7")) {
                extCode = partFrom;
            } else {
                extCode = "10";
            }
        } else if (TextUtils.equals(operateFrom, RechargeConstants.OPERATE_FROM_4)) {
            if (TextUtils.equals(partFrom, "5")) {
                extCode = partFrom;
            } else {
                extCode = "10";
            }
        } else {
            extCode = "10";
        }
        statParams.put("ext", extCode);
        statParams.put("bid", bookId);
        statParams.put("order_path", orderPath);
        // addBookParams returns the map that is logged, which is why the local variable is
        // reassigned.
        statParams = ReportParamBuilder.addBookParams(view.getHostActivity(), statParams, bookId);
        StatisticsManager.getInstance().logPageView(view.getHostActivity(), statParams, pageSource);
    }

    @Override
    public PayInfo getOrderAdapter() {
        return payInfo;
    }

    @Override
    public boolean isDataLoaded() {
        return rechargeEnabled;
    }

    /**
     * Both null and "" become "", so concatenation and map values never carry the text "null".
     */
    public String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Builds the stat map that onLotSelected sends as JSON with a recharge. With a bookId in
     * params, book fields are added, and missing origin or content_id falls back to the current
     * JSON params; without a bookId, only the fallback is used and item_name is "". With params
     * null, the map holds only bid "" and ext before appendRequestParams.
     */
    public HashMap<String, String> buildRechargeParams() {
        HashMap<String, String> statParamssMap = new HashMap<>();
        String itemId = "";
        if (null != params) {
            String productName;
            if (!TextUtils.isEmpty(params.get("bookId"))) {
                itemId = params.get("bookId");
                statParamssMap = ReportParamBuilder.addBookParams(view.getContext(), statParamssMap, itemId);
                if (TextUtils.isEmpty(statParamssMap.get("origin")) ||
                        TextUtils.isEmpty(statParamssMap.get("content_id"))) {
                    statParamssMap = ReportParamBuilder.addCurrentJsonParams(statParamssMap);
                }
                productName = statParamssMap.get("content_name");
            } else {
                statParamssMap = ReportParamBuilder.addCurrentJsonParams(statParamssMap);
                productName = "";
            }

            String productType = statParamssMap.get("content_type");

            // 添加充值地点
            String rechargeLocation;
            ALog.debug("MelroroRequest", statParamssMap.toString());

            // The location label is chosen in order: content_type 3, 5 or 14, or origin ydq, gives
            // the reader label; content_type 1 or 36, or channel dialog_expo, gives the activity
            // label; otherwise the channel name is looked up. Example: content_type "36" with
            // origin "ydq" gets the reader label because that test runs first.
            boolean readerRecharge = "3".equals(productType) || "5".equals(productType) || "14".equals(productType);

            if (readerRecharge || "ydq".equals(statParamssMap.get("origin"))) {
                rechargeLocation = "阅读器";
            } else if ("1".equals(productType) || "36".equals(productType)
                    || "dialog_expo".equals(statParamssMap.get("channel_id"))) {
                rechargeLocation = "活动";
            } else {
                rechargeLocation = StatisticsManager.getChannelName(statParamssMap.get("channel_id"));
            }

            statParamssMap.put("item_id", itemId);
            statParamssMap.put("item_name", productName);
            statParamssMap.put("action", "2");
            statParamssMap.put("recharge_location", rechargeLocation);
            statParamssMap.put("discount_rate", nullToEmpty(PrefsStore.getInstance().getLogRechargeDiscount()));
            statParamssMap.put("button_name", nullToEmpty(PrefsStore.getInstance().getLogRechargeButtonName()));
            if (!TextUtils.isEmpty(statParamssMap.get("set_id"))) {
                statParamssMap.put("set_id", statParamssMap.get("set_id"));
            }
            if (!TextUtils.isEmpty(statParamssMap.get("group_id"))) {
                statParamssMap.put("group_id", statParamssMap.get("group_id"));
            }

            // Booleans are written as "1" for true and "2" for false, the same encoding as
            // is_install_first_time below.
            statParamssMap.put("is_batch_order", PrefsStore.getInstance().isLogRechargeBatchOrder() ? "1" : "2");
            statParamssMap
                    .put("is_install_first_time", PrefsStore.getInstance().isFirstInstall() ? "1" : "2");
        }

        // 打点用
        statParamssMap.put("bid", itemId);
        statParamssMap.put("ext", extCode);

        HashMap<String, String> statParamss = MelroroRequest.appendRequestParams(statParamssMap);
        // These three PrefsStore values are reset after every build, even when params was null, so
        // a later recharge does not reuse them.
        PrefsStore.getInstance().setLogRechargeDiscount("");
        PrefsStore.getInstance().setLogRechargeButtonName("");
        PrefsStore.getInstance().setLogRechargeBatchOrder(false);
        return statParamss;
    }

    @Override
    public void onLotOrderLoaded(final PayLotOrderPageBeanInfo.LotOrderBean orderBean, final boolean finishOnFail) {

        RechargeAction action = RechargeAction.PAY;
        RechargeAction observerAction = action;
        if (LotOrderRechargePresenter.rechargeObserver != null
                && LotOrderRechargePresenter.rechargeObserver.action != null) {
            observerAction = LotOrderRechargePresenter.rechargeObserver.action;
        }
        trackConfirmClick(orderBean.tips);
        trackDgdzRecharge(orderBean.afterNum + "");
        view.showDialogByType(2);
        params.put(RechargeMsgResult.USER_ID, PrefsStore.initInstance(view.getContext()).getUserId());
        params.put("totalPrice", orderBean.totalPrice);
        params.put("afterNum", orderBean.afterNum + "");
        params.put("discountPrice", orderBean.discountPrice);
        params.put("discountRate", orderBean.discountRate);
        params.put("order_path", orderPath);
        params.put("order_direct", "true");
        Listener orderListener = new Listener() {
            @Override
            public void onSuccess(int payWay, Map<String, String> params) {
                // A completed payment clears orderRetain, so onDestroy sends no retain message;
                // the outside listener gets status 1 before onSuccess.
                orderRetain = false;
                getListener(LotOrderRechargePresenter.this).onStatusChange(1, params);
                getListener(LotOrderRechargePresenter.this).onSuccess(payWay, params);
                view.dissMissDialog();
                // The toast and order_from follow the unit: unit "1" is a whole-book purchase
                // (order_from "2"), and anything else, or no page data, is a chapter batch
                // (order_from "1").
                if (lotOrderInfo == null || !TextUtils.equals(lotOrderInfo.unit, "1")) {
                    ToastUtils.showLongGravity("批量购买章节成功");
                } else {
                    ToastUtils.showLongGravity("此书已购买成功");
                }

                HashMap<String, String> orderInfoMap = new HashMap<>();
                orderInfoMap.put(RechargeMsgResult.USER_ID, PrefsStore.initInstance(view.getContext()).getUserId());
                orderInfoMap.put("totalPrice", orderBean.totalPrice);
                orderInfoMap.put("afterNum", orderBean.afterNum + "");
                orderInfoMap.put("discountPrice", orderBean.discountPrice);
                orderInfoMap.put("discountRate", orderBean.discountRate);
                orderInfoMap.put("order_path", getOrderPath(LotOrderRechargePresenter.this));
                // p_type falls back to "1" when the page data never parsed.
                orderInfoMap.put("p_type", lotOrderInfo != null ? lotOrderInfo.lots_tips_type + "" : "1");
                orderInfoMap.put("order_direct", "true");
                orderInfoMap.put("order_type", 0 + "");
                if (lotOrderInfo != null && TextUtils.equals(lotOrderInfo.unit, "1")) {
                    orderInfoMap.put("order_from", "2");
                } else {
                    orderInfoMap.put("order_from", "1");
                }
                StatisticsManager.getInstance().logEvent("order_success", orderInfoMap, null);
                EventTracker.trackOrderSuccess(params, bookId, chapterId, -1, 2);
                view.finish();
                StatisticsHelper.logEvent(view.getContext(), "b004");
            }

            @Override
            public void onFail(Map params) {
                String descText = ErrorMessageHolder.getMessage(params);
                // Only the exact insufficient-balance message takes this branch: errdes is blanked
                // before the listener sees it, and showBatchDialog then loads the chapter in the
                // observer's activity.
                if (TextUtils.equals("余额不足", descText)) {
                    params.put("errdes", "");
                    getListener(LotOrderRechargePresenter.this).onFail(params);
                    ToastUtils.showLongGravity("已充值金额不足支付需订购章节");
                    // The page finishes here only when finishOnFail is false; with true, it stays
                    // open in this branch.
                    if (!finishOnFail) {
                        view.finish();
                    }
                    showBatchDialog();
                } else {
                    // Every other failure closes the dialog and finishes the page after telling
                    // the listener.
                    getListener(LotOrderRechargePresenter.this).onFail(params);
                    view.dissMissDialog();
                    view.finish();
                }
            }
        };

        RechargeObserver observer = new RechargeObserver(view.getContext(), orderListener, observerAction);
        RechargeManager rechargeManager = RechargeManager.getInstance();
        rechargeManager.recharge(view.getContext(), params, action.ordinal(), observer);
        CloudReporter.reportBook(view.getContext(), bookId);
    }

    public void showBatchDialog() {
        // Works only when the shared observer exists and its context is an IssActivity; otherwise
        // nothing happens.
        if (LotOrderRechargePresenter.rechargeObserver != null && LotOrderRechargePresenter.rechargeObserver.context != null) {
            if (LotOrderRechargePresenter.rechargeObserver.context instanceof IssActivity) {
                final IssActivity activity = (IssActivity) LotOrderRechargePresenter.rechargeObserver.context;
                loadCatalogAndRead(activity);
            }
        }
    }

    public RechargeAction getAction() {
        return rechargeAction;
    }

    public Listener getRechargeListener() {
        return listener;
    }

    /**
     * Counts one click under the label made of the lot's tips plus a fixed suffix.
     */
    public void trackConfirmClick(String tips) {
        StatisticsHelper.logEventCount(view.getContext(),
                "own_lot_order_page_order", tips + "-确定", 1L);
    }

    /**
     * Reads pri.recharge_info. If pri is absent, optJSONObject returns null and the next call
     * throws; the catch turns that into a null result.
     */
    public final RechargeInfo parseRechargeInfo(String json) {
        RechargeInfo rechargeInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject priJSONObject = jsonObject.optJSONObject("pri");
            JSONObject rechargeJSONObect = priJSONObject.optJSONObject("recharge_info");
            rechargeInfo = RechargeInfo.parse(rechargeJSONObect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rechargeInfo;
    }

    @Override
    public void refreshLots() {
        if (isReader) {
            Window window = ((Activity) (view.getContext())).getWindow();
            if (null != window) {
                window.setFlags(0x00000400, 0x00000400);
            }
        }
    }

    @Override
    public String getBookId() {
        return bookId;
    }

    @Override
    public String getBookTitle() {
        // Returns chapterId as read from params in showLotPage.
        return chapterId;
    }

    @Override
    public void openLotPage() {
        if (TextUtils.isEmpty(orderPath)) {
            orderPath = StatisticsManager.getInstance().getPageName() + "_" + view.getHostActivity().getClass().getSimpleName();
        }
    }

    @Override
    public IssActivity getHostActivity() {
        // A null view gives null instead of throwing.
        if (null == view) {
            return null;
        }
        return view.getHostActivity();
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Counts one go-recharge click, labelled with the lot's tips plus a fixed suffix.
     */
    public void trackInsufficientBalance(String tips) {
        StatisticsHelper.logEventCount(view.getContext(),
                "own_lot_order_go_recharge", tips + "-余额不足，去充值", 1L);
    }

    @Override
    public void showLotError(int type, String desc) {
        RechargeMsgResult result = new RechargeMsgResult(getParams());
        result.what = 400;
        int errCode = RechargeAction.PAY_CHECK.actionCode();
        if (getAction() != null) {
            errCode = getAction().actionCode();
        }
        result.errType.setErrCode(errCode, type);
        if (!TextUtils.isEmpty(desc)) {
            result.map.put("more_desc", desc);
        }
        if (rechargeObserver != null) {
            rechargeObserver.onErr(result, getRechargeListener());
        } else if (getRechargeListener() != null) {
            getRechargeListener().onFail(result.map);
        }
        view.finish();
        trackCancel();
        reportDialogExit();
    }

    @Override
    public void showLotEmpty() {
        if (LotOrderRechargePresenter.rechargeObserver != null && LotOrderRechargePresenter.rechargeObserver.context != null) {
            if (LotOrderRechargePresenter.rechargeObserver.context instanceof IssActivity) {
                final IssActivity activity = (IssActivity) LotOrderRechargePresenter.rechargeObserver.context;
                showLotError(1, "登录后userId发生变化，重新拉起批量订购弹窗");
                loadCatalogAndRead(activity);
            }
        }
    }

    @Override
    public void showNetError() {
        StatisticsHelper.logEvent(view.getContext(), "own_lot_order_page");
    }

    @Override
    public void showNoNet() {
        pageSource = StatisticsManager.createTrackId();
    }

    /**
     * Forwards the result to RechargeReporter, then logs a czjg event built on buildStatParams.
     * The desc field joins errdes and more_desc with a colon, so errdes "x" without more_desc
     * gives "x:". Result "1" also fires cz_success, and any exception is only logged.
     */
    public final void reportRechargeResult(String action, String result, Map<String, String> rechargeParams, int type) {
        RechargeReporter.reportResult(action, result, rechargeParams, type);
        if (rechargeParams == null) return;
        try {
            String rechargeWay = action;
            String rechargeResult = result;
            String rechargeCode = nullToEmpty(rechargeParams.get("err_code"));
            String rechargeOrderNum = nullToEmpty(rechargeParams.get("recharge_order_num"));
            String rechargeDesc = nullToEmpty(rechargeParams.get("errdes"))
                    + ":" + nullToEmpty(rechargeParams.get("more_desc"));

            HashMap<String, String> statParams = buildStatParams();
            if (statParams == null) {
                statParams = new HashMap<>();
            }
            statParams.put("czhdtype", type + "");
            statParams.put("order_path", orderPath);
            statParams.put("cztype", rechargeWay);
            statParams.put("result", rechargeResult);
            statParams.put("czcode", rechargeCode);
            statParams.put("orderid", rechargeOrderNum);
            statParams.put("desc", rechargeDesc);
            statParams.put("page_from", "1");

            if ("1".equals(rechargeResult)) {
                EventTracker.onEvent("cz_success");
            }
            StatisticsManager.getInstance().logEvent("czjg", statParams, pageSource);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    public HashMap<String, String> buildStatParams() {
        HashMap<String, String> statParamssMap = new HashMap<>();
        // Book fields are added only when params is set; bid and ext are always written, even as
        // null.
        if (null != params) {
            statParamssMap = ReportParamBuilder.addBookParams(view.getContext(), statParamssMap, bookId);
        }
        statParamssMap.put("bid", bookId);
        statParamssMap.put("ext", extCode);
        return statParamssMap;
    }

    /**
     * Logs dgdz step "2" with the lot's afterNum when the balance is short.
     */
    public final void reportDgdzPay(String afterNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", bookId);
        params.put("cid", chapterId);
        StatisticsManager.getInstance().logEvent("dgdz", "2", afterNum, params, pageSource);
    }

    /**
     * Logs dgdz step "1" with the lot's afterNum when a recharge or payment starts.
     */
    public final void trackDgdzRecharge(String afterNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", bookId);
        params.put("cid", chapterId);
        StatisticsManager.getInstance().logEvent("dgdz", "1", afterNum, params, pageSource);
    }

    @Override
    public void closePage() {
        Intent intent = view.getHostActivity().getIntent();
        if (intent == null) {
            return;
        } else {
            params = (HashMap<String, String>) intent.getSerializableExtra("params");
            if (params == null) {
                return;
            }

            operateFrom = params.get("operate_from");
            partFrom = params.get("part_from");
            if (TextUtils.equals(params.get("is_reader"), "1")) {
                isReader = true;
            }

            if (rechargeObserver != null) {
                rechargeAction = rechargeObserver.action;
                listener = rechargeObserver.listener;
            }
        }
    }

    public void trackPayWay(String rechargeType) {
        if (!TextUtils.isEmpty(rechargeType)) {
            // Only the two pay codes listed log an event, each under its own name; any other code,
            // and an empty type, logs nothing.
            int payType = PayTypeUtils.parsePayType(rechargeType);
            switch (payType) {
                case 5:
                    StatisticsHelper.logErrorEvent(view.getContext(), "recharge_su_wechat_sdk_pay", "主动进入", 1);
                    break;
                case 13:
                    StatisticsHelper.logErrorEvent(view.getContext(), "recharge_su_wechat_wap_pay", "主动进入", 1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public RechargeInfo getLotPresenter() {
        return rechargeInfo;
    }

    @Override
    public void onDestroy() {
        rechargeObserver = null;
        if (orderRetain) {
            EventBusUtils.sendMessage(410013);
        }
    }

    public void trackCancel() {
        StatisticsHelper.logEvent(view.getContext(), "own_lot_order_page_cancle");
    }

    /**
     * Static accessors over instance fields, used by the anonymous listeners and the loader above;
     * the two setters return the value they store.
     */
    public static boolean isReader(LotOrderRechargePresenter presenter) {
        return presenter.isReader;
    }

    public static String getOperateFrom(LotOrderRechargePresenter presenter) {
        return presenter.operateFrom;
    }

    public static String readBookId(LotOrderRechargePresenter presenter) {
        return presenter.bookId;
    }

    public static String readChapterId(LotOrderRechargePresenter presenter) {
        return presenter.chapterId;
    }

    public static String getPartFrom(LotOrderRechargePresenter presenter) {
        return presenter.partFrom;
    }

    public static Listener getListener(LotOrderRechargePresenter presenter) {
        return presenter.listener;
    }

    public static PayLotOrderPageBeanInfo getLotOrderInfo(LotOrderRechargePresenter presenter) {
        return presenter.lotOrderInfo;
    }

    public static LotOrderView getView(LotOrderRechargePresenter presenter) {
        return presenter.view;
    }

    public static void reportResult(LotOrderRechargePresenter presenter, String rechargeWay, String rechargeResult, Map<String, String> rechargeParams, int type) {
        presenter.reportRechargeResult(rechargeWay, rechargeResult, rechargeParams, type);
    }

    public static boolean setRechargeEnabled(LotOrderRechargePresenter presenter, boolean enabled) {
        presenter.rechargeEnabled = enabled;
        return enabled;
    }

    public static boolean setOrderRetain(LotOrderRechargePresenter presenter, boolean retain) {
        presenter.orderRetain = retain;
        return retain;
    }

    public static String getOrderPath(LotOrderRechargePresenter presenter) {
        return presenter.orderPath;
    }

}
