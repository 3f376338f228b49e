/*
 * Runs the recharge screen. It reads the launching intent into a shared parameter map, checks that
 * the WeChat app is present before WeChat payments, and shows a loading dialog while the order is
 * placed through RechargeManager. It also reports click, status and result events to the
 * statistics layer. initTrackId must run first, because it stores the intent that parseIntent and
 * getOperateFrom read. parseIntent then fills params, which recharge, buildRechargeParams and
 * reportRechargeClick all read or extend. The anonymous listener built in recharge routes payment
 * callbacks back into the dialog, the reporting methods and the caller's observer.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.dialog.DialogPayCheck;
import com.tormedex.net.MelroroRequest;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.RechargeObserver;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.EventTracker;
import app.analytics.ReaderEventReporter;
import app.analytics.ReportParamBuilder;
import app.analytics.StatisticsManager;
import app.cloud.ErrorReporter;
import app.comic.select.RechargeView2;
import app.config.AppState;
import app.api.RechargeContext;
import app.core.AppVersion;
import app.core.DeviceInfoUtils2;
import app.core.LoginManager;
import app.core.MarketLauncher;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import rx.DisposableManager;
import app.error.ErrorMessageHolder;
import app.recharge.util.PayTypeParser;
import app.recharge.RechargeManager;
import io.reactivex.disposables.Disposable;
import app.util.EventMapConverter;
import app.http.TaskRunner;
import app.widget.ToastUtils;

/**
 * Holds all per-screen recharge state in public fields. One instance serves one RechargeView2, and
 * repeated recharge calls reuse the same params map and loading dialog.
 */
public class RechargePresenter {
    /**
     * Static, so every presenter instance shares it; cancelDialogDismiss disposes tasks scheduled
     * by any instance.
     */
    public static DisposableManager disposableManager = new DisposableManager();
    /**
     * Created lazily on the first recharge and reused afterwards; the payment callbacks update its
     * message and dismiss it.
     */
    public DialogLoading loadingDialog;
    /**
     * Timestamp in milliseconds of the last accepted recharge click, used to drop taps that arrive
     * within 500 ms.
     */
    public long lastClickTime = 0L;
    /**
     * Starts as an empty string and is copied into every result report under order_path.
     */
    public String orderPath;
    /**
     * Set only when the intent is not a VIP-open recharge, so it stays null in that case; it tags
     * the list-sum, success and error reports.
     */
    public String sourceWhere;
    public String trackId;
    public RechargeView2 view;
    public boolean packBookMode;
    /**
     * Request parameters sent to RechargeManager; parseIntent may replace the map, and recharge
     * adds the order fields to it before each call.
     */
    public HashMap<String, String> params;
    public RechargeAction rechargeAction;
    /**
     * Copied from the view in parseIntent; the value 1 selects the lottery branch, which always
     * builds fresh params.
     */
    public int lotteryType = 0;
    /**
     * Stays -1 unless setRechargeType is called; only values above 0 are sent as recharge_type.
     */
    public int rechargeType = -1;

    /**
     * Null until initTrackId runs; parseIntent and getOperateFrom dereference it without a check.
     */
    public Intent intent;

    public RechargePresenter(RechargeView2 view) {
        orderPath = "";
        this.view = view;
    }

    /**
     * Disposes every task in the shared manager, including the delayed dialog unlock, so a pending
     * 20-second callback never fires.
     */
    public void cancelDialogDismiss() {
        disposableManager.disposeAll();
    }

    /**
     * Chooses where params come from, based on the VIP-open flag, the lottery type and the
     * pack-book flag, and pushes order details to the view. It then stamps the user id into params
     * and starts a login when no user id is stored.
     */
    public void parseIntent() {
        intent.getStringExtra("selectedCouponId");

        // The action extra is an enum ordinal; if it is absent, 0 maps to the first RechargeAction
        // constant.
        int ordinal = intent.getIntExtra("action", 0);
        lotteryType = view.getRechargeLotteryType();
        rechargeAction = RechargeAction.getByOrdinal(ordinal);

        Serializable orderSelectObject = intent.getSerializableExtra("orderSelect");
        Serializable argsObject = intent.getSerializableExtra("params");
        boolean fromVipOpen = intent.getBooleanExtra("is_vip_open_recharge", false);
        // VIP-open path: the passed HashMap is used as is, and a default rechargeList map is built
        // only when none was passed.
        if (fromVipOpen) {
            if (argsObject != null && argsObject instanceof HashMap) {
                params = (HashMap<String, String>) argsObject;
            }
            if (params == null) {
                params = RechargeContext.getInstance().buildParams(view.getContext(), "rechargeList", null, null);
            }

            if (orderSelectObject != null && orderSelectObject instanceof VipOpenListBeanInfo.VipOpenListBean) {
                VipOpenListBeanInfo.VipOpenListBean orderSelect = (VipOpenListBeanInfo.VipOpenListBean) orderSelectObject;

            }
        } else {
            sourceWhere = intent.getStringExtra("sourceWhere");
            // Lottery path: params is always rebuilt from RechargeContext, and the passed map only
            // supplies the title and order info for the view.
            if (lotteryType == 1) {
                params = RechargeContext.getInstance().buildParams(view.getContext(), "rechargeList", null, null);
                if (argsObject != null && argsObject instanceof HashMap) {
                    HashMap<String, String> hashMap = (HashMap<String, String>) argsObject;
                    String titleStr = hashMap.get("title");
                    if (!TextUtils.isEmpty(titleStr)) {
                        view.setLotteryTitle(titleStr);
                    }
                    view.setLotteryOrderInfo(hashMap);
                }
            } else {
                // A passed map whose pack-book flag equals "1" switches to pack-book mode, in
                // which its own fields fill the pack order view.
                if (argsObject != null && argsObject instanceof HashMap) {
                    params = (HashMap<String, String>) argsObject;
                    packBookMode = "1".equals(params.get("rechargelistpresenterimpl_packbook"));
                }
                if (packBookMode) {
                    String booksJSON = params.get("booksjson");
                    String remainSum = params.get("remain_sum");
                    String priceUnit = params.get("price_unit");
                    String price = params.get("price");
                    view.setPackOrderInfoView(booksJSON, remainSum, priceUnit, price);
                } else {
                    if (orderSelectObject != null && orderSelectObject instanceof PayLotOrderPageBeanInfo.LotOrderBean) {
                        PayLotOrderPageBeanInfo.LotOrderBean orderSelect = (PayLotOrderPageBeanInfo.LotOrderBean) orderSelectObject;

                    }

                    // The passed map is kept but loses recharge_list_json, errdes and err_code, so
                    // stale list data and old error details are not sent with the next order.
                    if (argsObject != null && argsObject instanceof HashMap) {
                        params = (HashMap<String, String>) argsObject;
                        params.remove("recharge_list_json");
                        params.remove("errdes");
                        params.remove("err_code");
                    } else {
                        params = RechargeContext.getInstance().buildParams(view.getContext(), "rechargeList", null, null);
                    }
                }
            }
        }

        // params can still be null here on the pack-book path when no HashMap was passed, hence
        // the guard.
        if (params != null) {
            params.put(RechargeMsgResult.USER_ID, PrefsStore.initInstance(view.getContext()).getUserId());
        }

        // The check reads the stored user id through the application context; both login callbacks
        // are empty, so this method does not wait for the login to finish.
        if (TextUtils.isEmpty(PrefsStore.initInstance(AppState.getContext()).getUserId())) {
            LoginManager.getInstance().login(view.getContext(), new Listener() {
                @Override
                public void onSuccess(int flag, Map<String, String> map) {

                }

                @Override
                public void onFail(Map<String, String> map) {

                }
            });
        }
    }

    /**
     * Turns both null and "" into "", so the report fields built from it are never null.
     */
    public String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Returns true when a blocking dialog was shown and the payment must stop; returns false for
     * non-WeChat payment ways or when WeChat is usable. installEnv is 1 when usable, -1 when the
     * SDK-pay version check fails and -2 when the package is missing.
     */
    public final boolean checkWechatInstalled(final String rechargeWay) {
        StringBuilder error = new StringBuilder();
        if (PayTypeParser.isWechatSdkPay(rechargeWay) || PayTypeParser.isWechatWapPay(rechargeWay)) {
            int installEnv = 1;
            // Placeholder used only in the success log, which is reached with it unchanged for WAP
            // pay because the version is read only for SDK pay.
            String versionName = "0.0.0.xxx";
            PackageManager pm = view.getContext().getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
                if (pi != null) {
                    // 只检查微信支付版本
                    if (PayTypeParser.isWechatSdkPay(rechargeWay)) {
                        versionName = pi.versionName;
                        // A compare result below 1 (0 or negative) against the threshold marks the
                        // version as too old; for example, a result of 0 sets installEnv to -1.
                        if (AppVersion.compareVersions(versionName, "6.0.2.xxx", 3) < 1) {
                            installEnv = -1;
                            ALog.debug("微信版本过低：versionName = " + pi.versionName);
                            error.append("微信版本过低：versionName = " + pi.versionName);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A missing package raises NameNotFoundException rather than returning null, so
                // this branch is the not-installed case.
                installEnv = -2;
                ALog.debug("未安装微信：包\"com.tencent.mm\"未找到");
                error.append("未安装微信：包\"com.tencent.mm\"未找到");
            }
            // With no market app to open, one generic dialog covers both the missing and the
            // too-old case, because neither install nor upgrade can be started.
            if (installEnv < 0) {
                final List marketApps = UtilDzpay.getDefault().getMarketApps(view.getContext());
                if (marketApps == null || marketApps.size() <= 0) {
                    final DialogPayCheck dialogPayCheck = new DialogPayCheck(view.getContext());
                    dialogPayCheck.setNoticeText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    dialogPayCheck.setMessageText("若您已安装了微信，请先打开微信，然后返回本页面继续充值");
                    dialogPayCheck.setConfirm("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogPayCheck.dismiss();
                        }
                    });
                    dialogPayCheck.show();
                    return true;
                }
                // The install dialog's button tries a market app; if launching fails, a second
                // dialog with manual instructions is shown, and the first dialog is dismissed in
                // both cases.
                if (installEnv == -2) { // 未安装微信
                    final DialogPayCheck dialogPayCheckMarket = new DialogPayCheck(view.getContext());
                    dialogPayCheckMarket.setNoticeText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    dialogPayCheckMarket.setMessageText("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n2.如未安装微信请先安装微信后返回本页面继续充值");
                    dialogPayCheckMarket.setConfirm("安装微信",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    boolean success = MarketLauncher.launchMarket(view.getContext(), "com.tencent.mm", marketApps);
                                    if (!success) {
                                        DialogPayCheck dialog = new DialogPayCheck(view.getContext());
                                        dialog.setNoticeText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                        dialog.setMessageText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                        dialog.setConfirm("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                    dialogPayCheckMarket.dismiss();
                                }
                            });
                    dialogPayCheckMarket.show();
                    return true;
                } else if (installEnv == -1) { // 微信版本过低
                    final DialogPayCheck dialogPayCheck = new DialogPayCheck(view.getContext());
                    dialogPayCheck.setNoticeText("微信版本过低，请升级微信至最新版或更换充值方式");
                    dialogPayCheck.setMessageText("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值");
                    dialogPayCheck.setConfirm("升级微信",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    boolean success = MarketLauncher.launchMarket(view.getContext(), "com.tencent.mm", marketApps);
                                    if (!success) {
                                        DialogPayCheck dialog = new DialogPayCheck(view.getContext());
                                        dialog.setNoticeText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                        dialog.setMessageText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                        dialog.setConfirm("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                    dialogPayCheck.dismiss();
                                }
                            });
                    dialogPayCheck.show();
                    return true;
                }
            } else {
                ALog.debug("已正确安装微信：versionName = " + versionName);
            }
        }
        return false;
    }

    /**
     * Maps the payment way through PayTypeParser: type 5 logs the SDK-pay success event and 13 the
     * WAP-pay one, both tagged with sourceWhere; other types and empty ways log nothing.
     */
    public void reportWechatPaySuccess(String rechargeWay) {
        if (!TextUtils.isEmpty(rechargeWay)) {
            int rechargeType = PayTypeParser.getPayType(rechargeWay);
            switch (rechargeType) {
                case 5:
                    StatisticsHelper.logErrorEvent(view.getContext(), "recharge_su_wechat_sdk_pay", sourceWhere, 1);
                    break;
                case 13:
                    StatisticsHelper.logErrorEvent(view.getContext(), "recharge_su_wechat_wap_pay", sourceWhere, 1);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Must run before parseIntent, because it captures the host activity's intent into the field.
     * A trackId passed by the caller is kept so events stay tied to one flow, and a new one is
     * created only when it is missing or empty.
     */
    public void initTrackId() {
        Activity activity = view.getHostActivity();
        intent = activity.getIntent();
        trackId = intent.getStringExtra("trackId");
        if (TextUtils.isEmpty(trackId)) {
            trackId = StatisticsManager.createTrackId();
        }
    }

    /**
     * Builds the reporting map. bid comes from commodity_id in pack-book mode, else from bookId,
     * else stays "". For example, params holding only bookId=42 gives bid 42 plus the book
     * parameters. When params is null, the map holds only bid="" and ext before the request
     * parameters are appended.
     */
    public HashMap<String, String> buildRechargeParams() {
        HashMap<String, String> map = new HashMap<>();
        String BID = "";
        if (params != null) {
            if ("1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id"))) {
                BID = params.get("commodity_id");
                map = ReportParamBuilder.addCurrentJsonParams(map);
            } else if (!TextUtils.isEmpty(params.get("bookId"))) {
                BID = params.get("bookId");
                map = ReportParamBuilder.addBookParams(view.getContext(), map, BID);
            } else {
                map = ReportParamBuilder.addCurrentJsonParams(map);
            }
        }

        map.put("bid", BID);
        map.put("ext", getOperateFrom());
        return MelroroRequest.appendRequestParams(map);
    }

    /**
     * Reads the operatefrom extra but always returns "1"; it needs intent to be set.
     */
    public String getOperateFrom() {
        intent.getStringExtra("operatefrom");
        return "1";
    }

    /**
     * Logs only when a source is known, so VIP-open recharges, where sourceWhere is never set, are
     * not counted.
     */
    public void reportRechargeListSum() {
        if (!TextUtils.isEmpty(sourceWhere)) {
            StatisticsHelper.logErrorEvent(view.getContext(), "recharge_list_sum", sourceWhere, 1);
        }
    }

    /**
     * Same type mapping as reportWechatPaySuccess, but logs a click event and tags it with the
     * money name instead of the source.
     */
    public void reportWechatPayClick(String rechargeWay, String rechargeMoney) {
        if (!TextUtils.isEmpty(rechargeWay)) {
            int rechargeType = PayTypeParser.getPayType(rechargeWay);
            switch (rechargeType) {
                case 5:
                    StatisticsHelper.logErrorEvent(view.getContext(), "recharge_click_wechat_sdk_pay", rechargeMoney, 1);
                    break;
                case 13:
                    StatisticsHelper.logErrorEvent(view.getContext(), "recharge_click_wechat_wap_pay", rechargeMoney, 1);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Keeps the dialog modal for 20 seconds, then lets the user dismiss it. The checks in run skip
     * dialogs that are already closed and activities that are finishing.
     */
    public final void scheduleDialogUnlock() {
        // after 20 seconds the loading dialog may be cancelled by the user
        Disposable disposable = TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing() &&
                        view.getHostActivity() != null && !view.getHostActivity().isFinishing()) {
                    loadingDialog.setCancelable(true);
                    loadingDialog.setCanceledOnTouchOutside(true);
                }
            }
        }, 20 * 1000L);
        disposableManager.addDisposable("dialogDelayDismiss", disposable);
    }

    /**
     * Forwards every call to ReaderEventReporter, even with a null map, before the null check. It
     * then logs a czjg event whose result codes come from the callers: 1 success, 2 order failure,
     * 3 payment failure, 4 notify failure, 5 success when ORDER_PAYWAY_TYPE is "1", and 6 or 7 for
     * coupon failures.
     */
    public final void reportRechargeResult(String rechargeWay, String status, Map<String, String> map, int rechargeType) {
        ReaderEventReporter.reportRechargeFailure(rechargeWay, status, map, rechargeType);
        if (map == null) {
            return;
        }
        // The whole block is caught so that a reporting error never breaks the payment callback
        // that called it.
        try {
            HashMap<String, String> rechargeReportMap = new HashMap<>();
            String err_code = nullToEmpty(map.get("err_code"));
            String recharge_order_num = nullToEmpty(map.get("recharge_order_num"));
            // Joins the two descriptions with a colon even when both are missing; for example,
            // errdes "timeout" with no more_desc gives "timeout:".
            String err_msg = nullToEmpty((String) map.get("errdes")) + ":" + nullToEmpty((String) map.get("more_desc"));
            HashMap<String, String> rechargeParamMap = buildRechargeParams();
            if (rechargeParamMap != null) {
                rechargeReportMap = rechargeParamMap;
            }

            rechargeReportMap.put("czhdtype", "" + rechargeType);
            rechargeReportMap.put("order_path", orderPath);
            rechargeReportMap.put("cztype", rechargeWay);
            rechargeReportMap.put("result", status);
            rechargeReportMap.put("czcode", err_code);
            rechargeReportMap.put("orderid", recharge_order_num);
            rechargeReportMap.put("desc", err_msg);
            rechargeReportMap.put("page_from", "1");
            // Only the status "1" fires the extra cz_success event; the status "5" success does
            // not.
            if ("1".equals(status)) {
                EventTracker.onEvent("cz_success");
            }
            StatisticsManager.getInstance().logEvent("czjg", rechargeReportMap, trackId);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Translates the payment status codes 1 to 8 into log text and reports only the failures: 2,
     * 6, 7 and 8 map to result codes 2, 4, 6 and 7. A null map returns before any logging, and
     * info must be non-null for the failure cases.
     */
    public final void handleRechargeStatus(RechargeMoneyBean info, int status, Map<String, String> map) {
        String statusMsg = "";
        ALog.info("RechargeListPresenterImpl onRechargeStatus status:" + status);
        if (map == null) {
            return;
        }
        switch (status) {
            case 1:
                statusMsg = "开始下单";
                break;
            case 2:
                statusMsg = "下单失败";
                reportRechargeResult(info.getType(), "2", map, info.recharge_type);
                break;
            case 3:
                statusMsg = "发起充值";
                break;
            case 4:
                statusMsg = "订单通知开始";
                break;
            case 5:
                statusMsg = "订单通知成功";
                break;
            case 6:
                statusMsg = "订单通知失败";
                reportRechargeResult(info.getType(), "4", map, info.recharge_type);
                break;
            case 7:
                statusMsg = "优惠券占用，下单失败";
                reportRechargeResult(info.getType(), "6", map, info.recharge_type);
                break;
            case 8:
                statusMsg = "优惠券使用，下单失败";
                reportRechargeResult(info.getType(), "7", map, info.recharge_type);
                break;
            default:
                break;
        }
        ALog.info("onRechargeStatus:" + statusMsg);
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    /**
     * Order of checks: network first, then a null info, then the 500 ms debounce. A rejected tap
     * does not update lastClickTime; for example, taps at 1000, 1300 and 1600 ms run the first and
     * third.
     */
    public void recharge(RechargeMoneyBean info, Listener observer) {
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtils.showShortRes(2131755609);
            return;
        }
        if (info == null) {
            return;
        }

        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = curClickTime;
        // parseIntent can leave params null, and reportRechargeClick reads it directly, so the map
        // must exist first.
        if (params == null) {
            params = new HashMap<>();
        }

        String couponId = view.getSelectCouponId();
        reportRechargeClick(info, couponId);

        // 微信调用环境检测
        if (UtilDzpay.getDefault().getSetting(view.getContext(), 256) != 0) {
            String rechargeWay = info.getType();

            ALog.debug(" recharge_way = " + rechargeWay);
            boolean rechargeEnvInvalid = checkWechatInstalled(rechargeWay);
            ALog.debug("rechargeEnvInvalid = " + rechargeEnvInvalid);
            if (rechargeEnvInvalid) {
                return;
            }
        }

        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(view.getContext());
            loadingDialog.setMessage(view.getContext().getString(2131755307));
        }
        // These are reset on every call because scheduleDialogUnlock may have made an earlier
        // dialog cancelable.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        scheduleDialogUnlock();

        // The stored user id is filled in only when it is missing, so an id already set by
        // parseIntent is kept.
        if (TextUtils.isEmpty(params.get(RechargeMsgResult.USER_ID))) {
            params.put(RechargeMsgResult.USER_ID, PrefsStore.initInstance(AppState.getContext()).getUserId());
        }
        params.put("plan_id", info.plan_id);
        params.put("extend", info.extend);
        params.put(RechargeMsgResult.RECHARGE_MONEY_ID, info.getId());
        params.put(RechargeMsgResult.COUPON_ID, couponId);
        // Captured once so that every callback reports against the way chosen at click time.
        String rechargeWay = info.getType();
        params.put(RechargeMsgResult.RECHARGE_WAY, rechargeWay);
        params.put(RechargeMsgResult.RECHARGE_MONEY, info.getName());
        if (rechargeType > 0) {
            params.put("recharge_type", String.valueOf(rechargeType));
        }

        RechargeObserver rechargeListener = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int successStatus, Map paramsMap) {
                // On success the success counter is incremented, order info saved and the result
                // reported; the loading dialog is then closed before the caller's observer is
                // notified.
                PrefsStore.initInstance(view.getContext()).incrementSuccessRecharge();
                try {
                    DeviceInfoUtils2.saveOrderInfoFromMap(paramsMap);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                String type = (String) paramsMap.get("ORDER_PAYWAY_TYPE");
                if ("1".equals(type)) {
                    reportRechargeResult(rechargeWay, "5", paramsMap, info.recharge_type);
                } else {
                    reportRechargeResult(rechargeWay, "1", paramsMap, info.recharge_type);
                }
                reportWechatPaySuccess(rechargeWay);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (observer != null) {
                    observer.onSuccess(successStatus, paramsMap);
                }
            }

            @Override
            public void onFail(Map map) {
                // A null map returns at once and leaves the loading dialog showing until the user
                // can cancel it after the delayed unlock.
                if (map == null) {
                    return;
                }
                String msg = ErrorMessageHolder.getMessage(map);
                if (!TextUtils.isEmpty(msg)) {
                    ALog.error("RechargeListActivity:onFail:" + map.toString());
                }

                // The toast is shown even when the message is empty; only the error log depends on
                // a non-empty message.
                ToastUtils.showShortGravity(msg);
                ErrorReporter.report(view.getContext(), null, map, 1, "充值:" + sourceWhere);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                String status = (String) map.get("recharge_order_num");
                // Result 3 is reported only when an order number exists and recharge_status is
                // non-empty and not "6"; for example, an order number with recharge_status "6"
                // reports nothing here.
                if (!TextUtils.isEmpty(status) &&
                        !TextUtils.isEmpty((String) map.get("recharge_status")) &&
                        !TextUtils.equals((String) map.get("recharge_status"), "6")) {
                    reportRechargeResult(rechargeWay, "3", map, info.recharge_type);
                }
            }

            @Override
            public void onStatusChange(int status, Map<String, String> map) {
                // Relies on loadingDialog, which was shown earlier in recharge; pay types without
                // a countdown only update the message, and the others show a 60-second countdown.
                String msg = map.get("status_change_msg");
                if (PayTypeParser.isNoCountdownPay(info.getType())) {
                    loadingDialog.setMessage(msg);
                } else {
                    loadingDialog.showWithCountdown(msg, 60 * 1000L);
                }
            }

            @Override
            public void onRechargeStatus(int statusCode, Map<String, String> map) {
                handleRechargeStatus(info, statusCode, map);
            }
        }, rechargeAction);
        // The report parameters are stored as JSON inside the request params under
        // recharge_gh_paramss.
        HashMap<String, String> hashMap = buildRechargeParams();
        if (hashMap != null) {
            String gh_store = EventMapConverter.toJson(hashMap);
            params.put("recharge_gh_paramss", gh_store);
        }
        // The request always uses the RECHARGE action ordinal, while the observer receives the
        // action parsed from the intent.
        RechargeManager.getInstance().recharge(view.getContext(), params, RechargeAction.RECHARGE.ordinal(), rechargeListener);
        // The click event is logged after the order is handed off, so taps stopped by the network,
        // debounce or WeChat checks are not logged here.
        reportWechatPayClick(info.getType(), info.getName());
    }

    /**
     * Logs a cz event with subtype set to the payment way. The bid is chosen the same way as in
     * buildRechargeParams, and params must be non-null, which recharge ensures before calling.
     */
    public final void reportRechargeClick(RechargeMoneyBean info, String couponId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("money", info.getName());
        String booId = "";

        if ("1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id"))) {
            booId = params.get("commodity_id");
        } else if (!TextUtils.isEmpty(params.get("bookId"))) {
            booId = params.get("bookId");
        }

        hashMap.put("bid", booId);
        hashMap.put("ext", getOperateFrom());
        hashMap.put("coupon_id", couponId);
        hashMap.put("coupon_status", view.getLogCouponStatus());
        hashMap.put("cztype", "" + info.recharge_type);
        StatisticsManager.getInstance().logEvent("cz", "subtype", info.getType(), hashMap, trackId);
    }
}
