/*
 * Drives the VIP purchase screen through its VipPayView: it loads the package list, opens packages
 * through getVipOpenWithTrial or a paid order, and runs the recharge flow with its analytics
 * reports. A recharge passes network and null guards and an optional payment-app check, shows a
 * non-cancelable loading dialog, and hands its parameters to RechargeManager. Status callbacks
 * report results, and a success schedules a DelayedVipCheck whose observer dismisses the dialog
 * and shows the outcome. The order id, tracking id and success dialog are shared with those helper
 * classes through public fields and static accessors.
 */
package app.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import app.analytics.EventTracker;
import app.analytics.ReaderEventReporter;
import app.analytics.ReportParamBuilder;
import app.analytics.StatisticsManager;
import app.comic.select.VipPayView;
import app.config.AppState;
import app.core.AppVersion;
import app.core.MarketLauncher;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.util.EventMapConverter;
import app.recharge.util.PayTypeParser;
import app.api.RechargeContext;
import app.cloud.ErrorReporter;
import app.error.ErrorMessageHolder;
import app.reader.BookApi;
import app.recharge.RechargeManager;
import app.jsbridge.ActionRouter;
import app.widget.ToastUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.VipQyInfo;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.dialog.DialogPayCheck;
import com.tormedex.dialog.DialogVipSuccess;
import com.tormedex.event.EventBusUtils;
import com.tormedex.net.MelroroRequest;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.service.NewInstallIntentService;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * VIP充值Presenter
 * 负责处理VIP相关的业务逻辑，包括：
 * - VIP列表加载
 * - VIP充值流程
 * - VIP状态检查
 * - 充值结果上报
 */
public class VipPresenter2 {

    /**
     * Starts as an empty string and is replaced with the order id of each orderVip reply, so
     * getOrderId returns whatever was stored last.
     */
    public String orderId = "";
    /**
     * Created once per presenter, and both reportVipPageView and reportRechargeClick log with it,
     * so the page-view and click events of one screen share an id.
     */
    public String statsId = StatisticsManager.createTrackId();
    public VipPayView view;
    /**
     * Null until VipCheckObserver creates it on the first normal-VIP success; later checks reuse
     * this instance through the static accessors.
     */
    public DialogVipSuccess vipSuccessDialog;

    public VipPresenter2(VipPayView view) {
        this.view = view;
    }

    /**
     * Opens the given package through getVipOpenWithTrial and updates local VIP state on success.
     * A null bean does nothing, not even the page-view report, and reloadOnFail asks for a fresh
     * package list whenever the open is not confirmed.
     */
    public void payVipPackage(final VipOpenListBeanInfo.VipOpenListBean vipOpenListBean, final boolean withTrial, final boolean reloadOnFail) {
        VipOpenListBeanInfo.VipOpenListBean vipBean = vipOpenListBean;
        if (vipBean != null) {
            // Logged once per call, before the request starts, with the presenter's shared
            // tracking id.
            VipPresenter2.this.reportVipPageView();
            q5.Sx_2.w(new q5.Gh_2<VipOpenBeanInfo>() {
                @Override
                public void subscribe(q5.Fq_2<VipOpenBeanInfo> emitter) throws Exception {
                    VipOpenBeanInfo vipOpenWithTrial = null;
                    try {
                        // withTrial is sent as "1" or "0".
                        vipOpenWithTrial = BookApi.getInstance(VipPresenter2.this.view.getContext()).getVipOpenWithTrial(vipBean.payTotal, vipBean.id, withTrial ? "1" : "0");
                    } catch (Exception e) {
                        // A failed request is logged instead of thrown, so the emitter still
                        // receives the null value and then completes.
                        ALog.printStackTrace(e);
                    }
                    emitter.onNext(vipOpenWithTrial);
                    emitter.onComplete();
                }
            }).GC(o6.mfxszq.w()).B(s5.mfxszq.mfxszq()).Yc(new l6.w<VipOpenBeanInfo>() {
                @Override
                public void onNext(VipOpenBeanInfo vipOpenBeanInfo) {
                    VipPresenter2.this.view.dissMissDialog();
                    // A successful reply whose result is "1" means the package is open. A
                    // successful reply with any other result shows the server message, and a
                    // missing or unsuccessful reply shows a fixed resource string.
                    if (vipOpenBeanInfo != null && vipOpenBeanInfo.isSuccess()) {
                        if ("1".equals(vipOpenBeanInfo.result)) {
                            PrefsStore initInstance = PrefsStore.initInstance(VipPresenter2.this.view.getContext());
                            initInstance.putInt("dz.sp.is.vip", 1);
                            // The expiry is written only when the reply carries one, so an earlier
                            // stored value survives an empty field.
                            if (!TextUtils.isEmpty(vipOpenBeanInfo.vipExpiredTime)) {
                                initInstance.putString("dz.sp.vip.expired.time", vipOpenBeanInfo.vipExpiredTime);
                            }
                            VipPresenter2.this.startInstallService();
                            EventTracker.updateUserProfile();
                            // VipCheckObserver also sends these four event codes after a
                            // successful order check.
                            EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
                            EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
                            EventBusUtils.sendMessage(500001, "", null);
                            EventBusUtils.sendMessage(410016, "", null);
                            ToastUtils.showLongGravity(vipOpenBeanInfo.msg);
                            // The screen closes on success, so the list is not reloaded in this
                            // branch.
                            VipPresenter2.this.view.finishActivity();
                        } else {
                            // The package list is refreshed only when the caller asked for it, and
                            // the message is shown either way.
                            if (reloadOnFail) {
                                VipPresenter2.this.loadVipList();
                            }
                            ToastUtils.showLongGravity(vipOpenBeanInfo.msg);
                        }
                    } else {
                        if (reloadOnFail) {
                            VipPresenter2.this.loadVipList();
                        }
                        // This is the same resource string as onError, so a missing reply and a
                        // transport error look alike to the user.
                        ToastUtils.showShortRes(2131755608);
                    }
                }

                @Override
                public void onComplete() {
                    ALog.info("toPay onComplete");
                    // The dialog is dismissed here as well as in onNext and onError, so it closes
                    // whether or not a value arrives.
                    VipPresenter2.this.view.dissMissDialog();
                }

                @Override
                public void onError(Throwable th) {
                    ALog.info("toPay onError");
                    VipPresenter2.this.view.dissMissDialog();
                    ToastUtils.showShortRes(2131755608);
                }

                @Override
                public void onStart() {
                    // Shows dialog type 2 before the request starts.
                    VipPresenter2.this.view.showDialogByType(2);
                }
            });
        }
    }

    /**
     * Called after a confirmed open in payVipPackage and after a super-VIP check in
     * VipCheckObserver.
     */
    public final void startInstallService() {
        NewInstallIntentService.startNewInstallPush(this.view.getContext(), 5);
    }

    /**
     * Fetches the package list with getVipOpenList on an IO thread and updates the view on the
     * main thread. Only a successful reply with a non-empty package list is shown, and every other
     * outcome ends in showDataError with an empty message.
     */
    public void loadVipList() {
        try {
            Observable.create(new ObservableOnSubscribe<VipOpenListBeanInfo>() {
                @Override
                public void subscribe(ObservableEmitter<VipOpenListBeanInfo> emitter) throws Exception {
                    VipOpenListBeanInfo vipOpenListBeanInfo = null;
                    try {
                        vipOpenListBeanInfo = BookApi.getInstance(VipPresenter2.this.view.getContext()).getVipOpenList();
                    } catch (Exception e) {
                        // A failed fetch is logged, and the null value is still emitted before
                        // completion.
                        ALog.printStackTrace(e);
                    }
                    emitter.onNext(vipOpenListBeanInfo);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<VipOpenListBeanInfo>() {
                @Override
                public void onNext(VipOpenListBeanInfo vipOpenListBeanInfo) {
                    if (vipOpenListBeanInfo == null || !vipOpenListBeanInfo.isSuccess()) {
                        VipPresenter2.this.view.showDataError("");
                    } else if (vipOpenListBeanInfo.getShowVipPackageList() != null && vipOpenListBeanInfo.getShowVipPackageList().size() > 0) {
                        VipPresenter2.this.view.setVipOpenData(vipOpenListBeanInfo);
                    } else {
                        VipPresenter2.this.view.showDataError("");
                    }
                }

                @Override
                public void onComplete() {
                    // Progress is hidden only on completion; the error callback shows the error
                    // state instead.
                    VipPresenter2.this.view.dissLoadProgress();
                }

                @Override
                public void onError(Throwable th) {
                    VipPresenter2.this.view.showDataError("");
                }

                @Override
                public void onStart() {
                    // Runs when subscribeWith subscribes, on the calling thread, so progress
                    // appears before the IO work begins.
                    VipPresenter2.this.view.showLoadProgress();
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while the chain is built or subscribed, and shows the same
            // error state.
            ALog.printStackTrace(e);
            this.view.showDataError("");
        }
    }

    /**
     * Adds book or context parameters to a report map. With a non-empty bookId, that book's
     * parameters are added; otherwise the current JSON context parameters are added. A null map
     * comes back as null.
     */
    public HashMap<String, String> fillBookParams(HashMap<String, String> hashMap) {
        String str;
        if (hashMap != null) {
            if (!TextUtils.isEmpty(hashMap.get("bookId"))) {
                str = hashMap.get("bookId");
                hashMap = ReportParamBuilder.addBookParams(this.view.getContext(), hashMap, str);
            } else {
                hashMap = ReportParamBuilder.addCurrentJsonParams(hashMap);
            }
        }
        // The builders may return a different map, so callers must use the returned value rather
        // than their argument.
        return hashMap;
    }

    public String getOrderId() {
        return this.orderId;
    }

    /**
     * Builds the extra analytics map sent with a recharge. It starts from the current JSON
     * context, adds book parameters for its content_id, derives where the recharge started, and
     * consumes three one-shot values stored in PrefsStore.
     */
    public HashMap<String, String> buildRechargeParams() {
        HashMap<String, String> params = ReportParamBuilder.addCurrentJsonParams(new HashMap<>());
        params = ReportParamBuilder.addBookParams(this.view.getContext(), params, params.get("content_id"));
        String str = params.get("content_type");
        ALog.debug("MelroroRequest re", params.toString());
        boolean equals = "3".equals(str) || "5".equals(str) || "14".equals(str);
        // The location is checked in order. Content type 3, 5 or 14, or origin "ydq", gives 阅读器;
        // content type 1 or 36, or channel "dialog_expo", gives 活动; anything else uses the channel
        // name. For example, content_type "36" with origin "ydq" still gives 阅读器, because the
        // first test wins.
        String location = (equals || "ydq".equals(params.get("origin")))
                ? "阅读器"
                : ("1".equals(str) || "36".equals(str) || "dialog_expo".equals(params.get("channel_id")))
                ? "活动" : StatisticsManager.getChannelName(params.get("channel_id"));
        params.put("item_id", "");
        params.put("item_name", "");
        params.put("action", "2");
        params.put("recharge_location", location);
        // getPushId needs the host activity, and recharge checks that the activity is non-null
        // before building these params.
        params.put("push_id", getPushId());
        // The discount and button name come from values stored before the recharge, and
        // nullToEmpty turns a missing one into an empty string.
        params.put("discount_rate", nullToEmpty(PrefsStore.getInstance().getLogRechargeDiscount()));
        params.put("button_name", nullToEmpty(PrefsStore.getInstance().getLogRechargeButtonName()));
        if (!TextUtils.isEmpty(params.get("set_id"))) {
            params.put("set_id", params.get("set_id"));
        }
        if (!TextUtils.isEmpty(params.get("group_id"))) {
            params.put("group_id", params.get("group_id"));
        }
        // The stored batch flag becomes "1" when set and "2" otherwise.
        params.put("is_batch_order", PrefsStore.getInstance().isLogRechargeBatchOrder() ? "1" : "2");
        params.put("bid", "");
        HashMap<String, String> result = MelroroRequest.appendRequestParams(params);
        // The three one-shot values are reset after use, so each stored discount, button name and
        // batch flag applies to one recharge only; a second call sends them empty.
        PrefsStore.getInstance().setLogRechargeDiscount("");
        PrefsStore.getInstance().setLogRechargeButtonName("");
        PrefsStore.getInstance().setLogRechargeBatchOrder(false);
        return result;
    }

    /**
     * Starts the order check 3 seconds after a successful recharge, passing the loading dialog
     * along so the check's observer can dismiss it.
     */
    public void scheduleVipCheck(boolean superVip, String orderNum, DialogLoading loading) {
        q5.cV_2.kn(3L, TimeUnit.SECONDS).q(new DelayedVipCheck(this, superVip, orderNum, loading));
    }

    public final String getPushId() {
        // A host activity started without an intent gives an empty push id, and an intent without
        // the extra gives the null that getStringExtra returns.
        return this.view.getHostActivity().getIntent() != null ? this.view.getHostActivity().getIntent().getStringExtra("push_id") : "";
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either becomes "".
     */
    public final String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * These static forwarders and accessors let the helper classes and anonymous callbacks reach
     * presenter state; setOrderId returns its argument.
     */
    public static String setOrderId(VipPresenter2 presenter, String str) {
        presenter.orderId = str;
        return str;
    }

    public static void reportRechargeResultStatic(VipPresenter2 presenter, String str, String str2, Map map, SuperMoneyBean superMoneyBean) {
        presenter.reportRechargeResult(str, str2, map, superMoneyBean);
    }

    public static void handleRechargeStatusStatic(VipPresenter2 presenter, DialogLoading dialogLoading, int status, Map map, String str, SuperMoneyBean superMoneyBean) {
        presenter.handleRechargeStatus(dialogLoading, status, map, str, superMoneyBean);
    }

    public static boolean openPayUrlStatic(VipPresenter2 presenter, VipOpenBeanInfo vipOpenBeanInfo, String str, String str2, String str3, String str4) {
        return presenter.openPayUrl(vipOpenBeanInfo, str, str2, str3, str4);
    }

    /**
     * Stores the dialog on the presenter so later checks find and reuse it, and returns the same
     * instance.
     */
    public static DialogVipSuccess setVipSuccessDialog(VipPresenter2 presenter, DialogVipSuccess dialogVipSuccess) {
        presenter.vipSuccessDialog = dialogVipSuccess;
        return dialogVipSuccess;
    }

    public static VipPayView getView(VipPresenter2 presenter) {
        return presenter.view;
    }

    public static DialogVipSuccess getVipSuccessDialog(VipPresenter2 presenter) {
        return presenter.vipSuccessDialog;
    }

    public static void dismissLoadingStatic(VipPresenter2 presenter, DialogLoading dialogLoading) {
        presenter.dismissLoading(dialogLoading);
    }

    public static void startInstallServiceStatic(VipPresenter2 presenter) {
        presenter.startInstallService();
    }

    /**
     * Logs a recharge result. Callers in this class pass "1" on success, "2" for order-placement
     * failure (status 2), "3" from onFail, and "4" for notification failure (status 6). The
     * super-money report runs first in every case, but the czjg event needs a non-null map.
     */
    public final void reportRechargeResult(String str, String str2, Map<String, String> map, SuperMoneyBean superMoneyBean) {
        HashMap<String, String> hashMap;
        ReaderEventReporter.reportSuperMoneyRecharge(superMoneyBean, str, str2, map);
        if (map == null) {
            return;
        }
        // Anything thrown inside, including a null bean at isSuperVip, is caught below, so the
        // czjg event is skipped and only the stack trace is logged.
        try {
            String errCode = nullToEmpty(map.get("err_code"));
            String orderNum = nullToEmpty(map.get("recharge_order_num"));
            // A missing part appears as an empty string, e.g. "timeout:".
            String desc = nullToEmpty(map.get("errdes")) + ":" + nullToEmpty(map.get("more_desc"));
            HashMap<String, String> hashMap2 = new HashMap<>();
            // cztype is the recharge way, and result is the code passed by the caller.
            hashMap2.put("cztype", str);
            hashMap2.put("result", str2);
            hashMap2.put("czcode", errCode);
            hashMap2.put("orderid", orderNum);
            hashMap2.put("desc", desc);
            hashMap2.put("bid", "");
            // ext is "16" for super VIP and "17" otherwise, the same split that
            // reportRechargeClick and recharge use.
            if (superMoneyBean.isSuperVip()) {
                hashMap2.put("ext", "16");
            } else {
                hashMap2.put("ext", "17");
            }
            // viptype "2" marks isVipZdkf beans, and "1" marks the rest.
            if (superMoneyBean.isVipZdkf()) {
                hashMap2.put("viptype", "2");
            } else {
                hashMap2.put("viptype", "1");
            }
            hashMap = fillBookParams(hashMap2);
            // cz_success is counted only for result "1".
            if ("1".equals(str2)) {
                EventTracker.onEvent("cz_success");
            }
            StatisticsManager.getInstance().logEvent("czjg", hashMap, "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Accepts a null dialog and skips one already hidden, so several failure paths can call it for
     * the same dialog.
     */
    public final void dismissLoading(DialogLoading dialogLoading) {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }

    /**
     * Turns recharge status codes into log labels, and only failures act. Status 2 reports result
     * "2" and status 6 reports result "4", each then closing the loading dialog. Statuses 1, 3, 4
     * and 5 are only logged, and unknown codes log an empty label. A null map returns before
     * anything is logged.
     */
    public final void handleRechargeStatus(DialogLoading dialogLoading, int status, Map<String, String> map, String rechargeWay, SuperMoneyBean superMoneyBean) {
        if (map == null) {
            return;
        }
        String statusDesc;
        switch (status) {
            case 1:
                statusDesc = "开始下单";
                break;
            case 2:
                reportRechargeResult(rechargeWay, "2", map, superMoneyBean);
                dismissLoading(dialogLoading);
                statusDesc = "下单失败";
                break;
            case 3:
                statusDesc = "发起充值";
                break;
            case 4:
                statusDesc = "订单通知开始";
                break;
            case 5:
                statusDesc = "订单通知成功";
                break;
            case 6:
                reportRechargeResult(rechargeWay, "4", map, superMoneyBean);
                dismissLoading(dialogLoading);
                statusDesc = "订单通知失败";
                break;
            default:
                statusDesc = "";
                break;
        }
        ALog.debug("onRechargeStatus:" + statusDesc);
    }

    /**
     * 微信支付前检查微信是否安装及版本，不满足时弹出提示框
     *
     * @return true 表示充值环境不可用
     */
    public final boolean isRechargeEnvInvalid(String rechargeWay) {
        StringBuilder builder = new StringBuilder();
        // Only the two payment-app pay types are checked; every other recharge way goes straight
        // to returning false.
        if (PayTypeParser.isWechatSdkPay(rechargeWay) || PayTypeParser.isWechatWapPay(rechargeWay)) {
            // This placeholder stays in the final log when the version is not read, as for the WAP
            // type.
            String versionName = "0.0.0.xxx";
            PackageManager packageManager = view.getContext().getPackageManager();
            // 1: 可用，-1: 版本过低，-2: 未安装
            int envState;
            try {
                // Throws NameNotFoundException when the package is not installed, which sets state
                // -2.
                PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.mm", 64);
                // The version is read only for the SDK type, so the WAP type with the app
                // installed counts as available (state 1).
                if (packageInfo != null && PayTypeParser.isWechatSdkPay(rechargeWay)) {
                    versionName = packageInfo.versionName;
                    // A compareVersions result below 1 against the minimum version string marks
                    // the app too old (state -1).
                    if (AppVersion.compareVersions(versionName, "6.0.2.xxx", 3) < 1) {
                        ALog.w("微信版本过低：versionName = " + packageInfo.versionName);
                        builder.append("微信版本过低：versionName = "
                                + packageInfo.versionName);
                        envState = -1;
                    } else {
                        envState = 1;
                    }
                } else {
                    envState = 1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ALog.w("未安装微信：包\"com.tencent.mm\"未找到");
                builder.append("未安装微信：包\"com.tencent.mm\"未找到");
                envState = -2;
            }
            // Any negative state blocks the recharge with a dialog and a true return.
            if (envState < 0) {
                List marketApps = UtilDzpay.getDefault().getMarketApps(view.getContext());
                // With no market apps listed, a single notice dialog is shown for both state -1
                // and state -2, and the method returns true.
                if (marketApps == null || marketApps.size() <= 0) {
                    DialogPayCheck noMarketDialog = new DialogPayCheck(view.getContext());
                    noMarketDialog.setNoticeText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    noMarketDialog.setMessageText("若您已安装了微信，请先打开微信，然后返回本页面继续充值");
                    noMarketDialog.setConfirm("确定", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            noMarketDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    noMarketDialog.show();
                    return true;
                }
                // Missing app: the confirm button tries to open a market for the package, using
                // the market list found above.
                if (envState == -2) {
                    DialogPayCheck installDialog = new DialogPayCheck(view.getContext());
                    installDialog.setNoticeText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    installDialog.setMessageText("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n2.如未安装微信请先安装微信后返回本页面继续充值");
                    installDialog.setConfirm("安装微信", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // If the market cannot be launched, a second dialog asks for a manual
                            // install, and the first dialog is closed either way.
                            if (!MarketLauncher.launchMarket(VipPresenter2.this.view.getContext(), "com.tencent.mm", marketApps)) {
                                DialogPayCheck manualDialog = new DialogPayCheck(VipPresenter2.this.view.getContext());
                                manualDialog.setNoticeText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                manualDialog.setMessageText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                manualDialog.setConfirm("确定", new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v1) {
                                        manualDialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                                    }
                                });
                                manualDialog.show();
                            }
                            installDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    installDialog.show();
                    return true;
                }
                // Too-old app: same flow as the missing case, with upgrade texts.
                if (envState == -1) {
                    DialogPayCheck upgradeDialog = new DialogPayCheck(view.getContext());
                    upgradeDialog.setNoticeText("微信版本过低，请升级微信至最新版或更换充值方式");
                    upgradeDialog.setMessageText("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值");
                    upgradeDialog.setConfirm("升级微信", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (!MarketLauncher.launchMarket(VipPresenter2.this.view.getContext(), "com.tencent.mm", marketApps)) {
                                DialogPayCheck manualDialog = new DialogPayCheck(VipPresenter2.this.view.getContext());
                                manualDialog.setNoticeText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                manualDialog.setMessageText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                manualDialog.setConfirm("确定", new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v1) {
                                        manualDialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                                    }
                                });
                                manualDialog.show();
                            }
                            upgradeDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    upgradeDialog.show();
                    return true;
                }
            }
            // Reached only in state 1.
            ALog.w("已正确安装微信：versionName = " + versionName);
        }
        return false;
    }

    /**
     * Logs the recharge button click with the bean's name, deadline, price and type under the
     * presenter's tracking id; ext and viptype follow the same split as reportRechargeResult.
     */
    public final void reportRechargeClick(SuperMoneyBean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("money", bean.getName());
        map.put("bid", "");
        map.put("time", bean.getDeadline());
        map.put("price", bean.getPrice());
        if (bean.isSuperVip()) {
            map.put("ext", "16");
        } else {
            map.put("ext", "17");
        }
        if (bean.isVipZdkf()) {
            map.put("viptype", "2");
        } else {
            map.put("viptype", "1");
        }
        StatisticsManager.getInstance().logEvent("cz", "subtype", bean.getType(), map, statsId);
    }

    /**
     * Logs the package page view with an empty map and the shared tracking id.
     */
    public final void reportVipPageView() {
        HashMap<String, String> map = new HashMap<>();
        StatisticsManager.getInstance().logEvent("vipzfym", "1", null, map, statsId);
    }

    /**
     * Returns true when the reply carries a non-empty url, and the caller then leaves its loading
     * dialog open. Replies where isSdkQy is false also show the url through showPayTip and add
     * signtype "2", while the others only log. A null reply or an empty url returns false without
     * logging.
     */
    public final boolean openPayUrl(VipOpenBeanInfo info, String planId, String bookId, String rechargeId, String couponId) {
        if (info != null && !TextUtils.isEmpty(info.url)) {
            HashMap<String, String> map = new HashMap<>();
            if (!info.isSdkQy()) {
                map.put("signtype", "2");
                view.showPayTip(info.url);
            }
            map.put("bookid", bookId);
            map.put("rechargeid", rechargeId);
            map.put("couponid", couponId);
            StatisticsManager.getInstance().logEvent("cz", "vipzdxf", planId, map, "");
            return true;
        }
        return false;
    }

    /**
     * Starts a paid recharge for a package bean. The guards run in order: no network shows a
     * toast, then a null bean or a missing host activity return silently. The loading dialog
     * opened here is closed by the failure callbacks or, after success, by the delayed order
     * check.
     */
    public void recharge(SuperMoneyBean bean) {
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtils.showShortRes(2131755609);
            return;
        }
        if (bean == null) {
            return;
        }
        if (view.getHostActivity() == null) {
            return;
        }
        // The click is reported before the environment check, so blocked attempts are still
        // counted.
        reportRechargeClick(bean);
        String rechargeWay = bean.getType();
        // The payment-app check runs only when this UtilDzpay setting is non-zero.
        if (UtilDzpay.getDefault().getSetting(view.getContext(), 256) != 0) {
            ALog.w(" recharge_way = " + rechargeWay);
            boolean envInvalid = isRechargeEnvInvalid(rechargeWay);
            ALog.w("rechargeEnvInvalid = " + envInvalid);
            if (envInvalid) {
                return;
            }
        }
        // Back and outside touches cannot cancel it, so it stays up until a callback dismisses it.
        DialogLoading loading = new DialogLoading(view.getContext());
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.setMessage(view.getContext().getString(2131755307));
        loading.show();
        // Base recharge params come from RechargeContext, followed by the bean's id, pay type,
        // name, price id (as extend) and plan id.
        HashMap<String, String> params = RechargeContext.getInstance().buildParams(view.getContext(), "", null, null);
        params.put(RechargeMsgResult.MONEY_ID, bean.getId());
        params.put(RechargeMsgResult.RECHARGE_WAY, bean.getType());
        params.put(RechargeMsgResult.MONEY_NAME, bean.getName());
        params.put("extend", bean.getVip_price_id());
        params.put("plan_id", bean.plan_id);
        // Falls back to the stored user id when the base params lack one.
        if (TextUtils.isEmpty(params.get(RechargeMsgResult.USER_ID))) {
            params.put(RechargeMsgResult.USER_ID, PrefsStore.initInstance(AppState.getContext()).getUserId());
        }
        RechargeAction action = RechargeAction.RECHARGE;
        RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int status, Map result) {
                // The success counter is incremented before the result is reported.
                PrefsStore.initInstance(VipPresenter2.this.view.getContext()).incrementSuccessRecharge();
                VipPresenter2.reportRechargeResultStatic(VipPresenter2.this, rechargeWay, "1", result, bean);
                String orderNum = (String) result.get("recharge_order_num");
                // The loading dialog stays open here, and DelayedVipCheck's observer closes it
                // after the order check.
                VipPresenter2.this.scheduleVipCheck(bean.isSuperVip(), orderNum, loading);
            }

            @Override
            public void onFail(Map result) {
                // A null map returns at once, before the error report and before the loading
                // dialog is dismissed.
                if (result == null) {
                    return;
                }
                String msg = ErrorMessageHolder.getMessage(result);
                if (!TextUtils.isEmpty(msg)) {
                    ALog.debug("VipPresenter:::onFail:" + result.toString());
                }
                ErrorReporter.report(VipPresenter2.this.view.getHostActivity(), null, result, 1,
                        "充值:开通超级VIP");
                VipPresenter2.dismissLoadingStatic(VipPresenter2.this, loading);
                // Result "3" is reported only when there is an order number and a status other
                // than "6"; handleRechargeStatus reports status 6 itself as result "4".
                if (!TextUtils.isEmpty((String) result.get("recharge_order_num"))
                        && !TextUtils.isEmpty((String) result.get("recharge_status"))
                        && !TextUtils.equals((String) result.get("recharge_status"), "6")) {
                    VipPresenter2.reportRechargeResultStatic(VipPresenter2.this, rechargeWay, "3", result, bean);
                }
                ToastUtils.showShortGravity(msg);
            }

            @Override
            public void onRechargeStatus(int status, Map<String, String> result) {
                VipPresenter2.handleRechargeStatusStatic(VipPresenter2.this, loading, status, result, rechargeWay, bean);
                ALog.debug("VipPresenter:::onRechargeStatus status:" + status);
            }

            @Override
            public void onStatusChange(int status, Map<String, String> result) {
                String msg = result.get("status_change_msg");
                // Pay types without a countdown only change the message, while others show a 60000
                // ms (60 s) countdown.
                if (PayTypeParser.isNoCountdownPay(rechargeWay)) {
                    loading.setMessage(msg);
                } else {
                    loading.showWithCountdown(msg, 60000L);
                }
            }
        }, action);
        // Must run once per recharge, because it clears the stored discount, button name and batch
        // flag; ext is then set with the same 16/17 split.
        HashMap<String, String> extraParams = buildRechargeParams();
        if (bean.isSuperVip()) {
            extraParams.put("ext", "16");
        } else {
            extraParams.put("ext", "17");
        }
        // The analytics map travels inside the recharge params as a single JSON string.
        params.put("recharge_gh_paramss", EventMapConverter.toJson(extraParams));
        // The action goes both to the observer and, as its ordinal, to RechargeManager.
        RechargeManager.getInstance().recharge(view.getHostActivity(), params, action.ordinal(), observer);
    }

    /**
     * Opens the rights entry's action url, with its title, through ActionRouter.
     */
    public void openVipRights(VipQyInfo info) {
        ActionRouter.getInstance().open(view.getContext(), info.actionUrl, info.title, null);
    }

    /**
     * Requests a paid order for a package with getVipOpenByPay and hands its pay url to
     * openPayUrl. The loading dialog shown first stays open when a url is opened. It is hidden
     * when the url is missing, the reply is null or the request fails, and each case shows the
     * server message or a fixed resource string.
     */
    public void orderVip(VipOpenListBeanInfo.VipOpenListBean bean, String bookId, String rechargeId, String couponId) {
        view.showLoaddingDialog();
        q5.cV_2.R(new q5.RV<VipOpenBeanInfo>() {
            @Override
            public void subscribe(q5.RM<VipOpenBeanInfo> emitter) {
                try {
                    BookApi api = BookApi.getInstance(VipPresenter2.this.view.getContext());
                    emitter.onSuccess(api.getVipOpenByPay(bean.planId, "f0", bean.id, rechargeId, couponId));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).f(o6.mfxszq.w()).r(s5.mfxszq.mfxszq()).mfxszq(new q5.av<VipOpenBeanInfo>() {
            @Override
            public void onSuccess(VipOpenBeanInfo info) {
                if (info != null) {
                    // The order id is stored before the url check, so getOrderId reflects this
                    // reply even when no url is opened.
                    VipPresenter2.setOrderId(VipPresenter2.this, info.orderId);
                    if (!VipPresenter2.openPayUrlStatic(VipPresenter2.this, info, bean.planId, bookId, rechargeId, couponId)) {
                        if (info != null && !TextUtils.isEmpty(info.msg)) {
                            VipPresenter2.this.view.showMessage(info.msg);
                        } else {
                            VipPresenter2.this.view
                                    .showMessage(VipPresenter2.this.view.getHostActivity().getString(2131756295));
                        }
                        VipPresenter2.this.view.hideLoaddingDialog();
                    }
                } else {
                    // A null reply always gets the fixed resource string.
                    VipPresenter2.this.view.hideLoaddingDialog();
                    if (info != null && !TextUtils.isEmpty(info.msg)) {
                        VipPresenter2.this.view.showMessage(info.msg);
                    } else {
                        VipPresenter2.this.view.showMessage(VipPresenter2.this.view.getHostActivity().getString(2131756295));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                VipPresenter2.this.view.hideLoaddingDialog();
                VipPresenter2.this.view.showMessage(VipPresenter2.this.view.getHostActivity().getString(2131756295));
            }

            @Override
            public void onSubscribe(t5.w disposable) {
            }
        });
    }
}
