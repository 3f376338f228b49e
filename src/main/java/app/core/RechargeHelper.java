/*
 * Runs a recharge (payment) request from an Activity and reports its outcome. startRecharge, on
 * the main thread, logs the amount, shows a non-cancelable loading dialog, builds the request map,
 * attaches the reporting map from buildRechargeParams as JSON and hands both to RechargeManager
 * with an observer whose callbacks dismiss the dialog, save order info, log a result event and
 * notify the caller's RechargeCallback. buildRechargeParams reads and then clears the one-shot log
 * values held in PrefsStore. checkWechatVersion is a separate static check that shows a guidance
 * dialog when a WeChat pay type is chosen but WeChat is missing or too old.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dz.lib.utils.ALog;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.dialog.DialogPayCheck;
import com.tormedex.event.EventBusUtils;
import com.tormedex.net.MelroroRequest;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.RechargeObserver;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.EventTracker;
import app.analytics.ReaderEventReporter;
import app.analytics.ReportParamBuilder;
import app.analytics.StatisticsManager;
import app.api.RechargeContext;
import app.cloud.ErrorReporter;
import app.error.ErrorMessageHolder;
import app.config.AppState;
import app.recharge.util.PayTypeParser;
import app.recharge.RechargeManager;
import app.util.EventMapConverter;
import app.http.TaskRunner;
import app.widget.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RechargeHelper {

    /**
     * 充值回调
     */
    public interface RechargeCallback {
        /**
         * Receives the listener's failure map, or a new empty HashMap when the listener reported
         * null.
         */
        void onFail(Map map);

        /**
         * Called after the stored recharge info is replaced, the result is logged and the loading
         * dialog is dismissed.
         */
        void onSuccess();
    }

    /**
     * 充值统计
     *
     * @param hasVipSource 为true时ext上报18，否则上报7
     * @param czType       渠道
     * @param resultType   结果
     * @param params       参数
     * @param bid          书籍id
     */
    private void trackRechargeWithSource(boolean hasVipSource, String czType, String resultType, Map<String, String> params, String bid) {
        // The failure report runs first, even for null params; only the czjg event below needs
        // params.
        ReaderEventReporter.reportRechargeFailure(czType, resultType, params, 0);
        if (params == null) {
            return;
        }

        try {
            // nullToEmpty turns missing keys into empty strings, so the event never carries null
            // for these fields.
            String czcode = nullToEmpty(params.get("err_code"));
            String orderid = nullToEmpty(params.get("recharge_order_num"));
            // A missing part appears as an empty string, e.g. "timeout:".
            String desc = nullToEmpty(params.get("errdes")) + ":" + nullToEmpty(params.get("more_desc"));

            //以下是封装参数的常用代码
            HashMap<String, String> map = new HashMap<>();
            map.put("cztype", czType);
            map.put("result", resultType);
            map.put("czcode", czcode);
            map.put("orderid", orderid);
            map.put("desc", desc);
            map.put("bid", bid);

            // The builder's returned map replaces the local one, so later puts must go into the
            // returned map.
            if (!TextUtils.isEmpty(bid)) {
                map = ReportParamBuilder.addBookParams(AppState.getContext(), map, bid);
            } else {
                map = ReportParamBuilder.addCurrentJsonParams(map);
            }

            // Put after the builders, so ext ends as "18" or "7" whatever the builders added.
            map.put("ext", hasVipSource ? "18" : "7");


            // Result "1" is the success code; startRecharge passes "1" from onSuccess.
            if ("1".equals(resultType)) {
                EventTracker.onEvent("cz_success");
            }
            StatisticsManager.getInstance().logEvent("czjg", map, "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * 创建充值参数
     */
    public HashMap<String, String> buildRechargeParams(HashMap<String, String> rechargeParams, String bid, Activity activity) {
        // A null or finishing activity gets an empty map, and because of this early return the
        // one-shot PrefsStore values are not cleared.
        if (activity == null || activity.isFinishing()) {
            return new HashMap<>();
        }

        HashMap<String, String> reportParams = new HashMap<>();
        // rechargeParams is only null-checked here; with null, the map gets just bid before the
        // request params are appended.
        if (rechargeParams != null) {
            String itemName = "";
            if (!TextUtils.isEmpty(bid)) {
                reportParams = ReportParamBuilder.addBookParams(activity, reportParams, bid);
                // When the book params lack origin or content_id, the current JSON params are
                // merged in to supply them.
                if (TextUtils.isEmpty(reportParams.get("origin")) || TextUtils.isEmpty(reportParams.get("content_id"))) {
                    reportParams = ReportParamBuilder.addCurrentJsonParams(reportParams);
                }
                // The item name comes from the book's content_name; without a bid it stays empty.
                itemName = reportParams.get("content_name");
            } else {
                reportParams = ReportParamBuilder.addCurrentJsonParams(reportParams);
            }

            String contentType = reportParams.get("content_type");
            boolean isCourse = "3".equals(contentType) || "5".equals(contentType) || "14".equals(contentType);
            String rechargeLocation = null;
            // Branch order matters: content_type "1" with origin "ydq" gives 阅读器, because the
            // first test wins; other cases fall through to the channel name for channel_id.
            if (isCourse || "ydq".equals(reportParams.get("origin"))) {
                rechargeLocation = "阅读器";
            } else if ("1".equals(contentType) || "36".equals(contentType) || "dialog_expo".equals(reportParams.get("channel_id"))) {
                rechargeLocation = "活动";
            } else {
                rechargeLocation = StatisticsManager.getChannelName(reportParams.get("channel_id"));
            }
            // The flag is "1" on first install and "2" otherwise, the same 1/2 convention as
            // is_batch_order below.
            String isFirstInstallFlag = "2";
            if (PrefsStore.getInstance().isFirstInstall()) {
                isFirstInstallFlag = "1";
            }


            reportParams.put("item_id", bid);
            reportParams.put("item_name", itemName);
            reportParams.put("action", "2");
            reportParams.put("recharge_location", rechargeLocation);
            reportParams.put("discount_rate", nullToEmpty(PrefsStore.getInstance().getLogRechargeDiscount()));
            if (!TextUtils.isEmpty(reportParams.get("set_id"))) {
                reportParams.put("set_id", reportParams.get("set_id"));
            }
            if (!TextUtils.isEmpty(reportParams.get("group_id"))) {
                reportParams.put("group_id", reportParams.get("group_id"));
            }
            reportParams.put("button_name", PrefsStore.getInstance().getLogRechargeButtonName());
            reportParams.put("is_batch_order", PrefsStore.getInstance().isLogRechargeBatchOrder() ? "1" : "2");
            reportParams.put("is_install_first_time", isFirstInstallFlag);
        }

        reportParams.put("bid", bid);
        // The map returned by appendRequestParams is the result, carrying the report fields plus
        // the common request fields.
        HashMap<String, String> requestParams = MelroroRequest.appendRequestParams(reportParams);
        // Clearing these makes each discount, button name and batch flag apply to one recharge
        // only.
        PrefsStore.getInstance().setLogRechargeDiscount("");
        PrefsStore.getInstance().setLogRechargeButtonName("");
        PrefsStore.getInstance().setLogRechargeBatchOrder(false);
        return requestParams;
    }

    /**
     * 充值统计
     * 上报金额
     *
     * @param money 金额
     */
    private void reportRechargeAmount(String money, String ext) {
        HashMap<String, String> map = new HashMap<>();
        map.put("money", money);
        map.put("bid", "");
        map.put("ext", ext);
        // Logged as a "cz" event with an empty bid; startRecharge calls it before the payment
        // starts.
        StatisticsManager.getInstance().logEvent("cz", "subtype", "", map, "");
    }


    /**
     * 关闭充值中弹窗
     *
     * @param loadingDialog loading dialog
     */
    private void dismissLoadingDialog(DialogLoading loadingDialog) {
        // Null or already hidden dialogs are ignored, so every callback path can call this without
        // checking.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 保存充值信息
     *
     * @param map 充值成功返回的参数
     */
    private void saveRechargeParams(Map map) {
        // The map is handed on as received from the pay listener.
        DeviceInfoUtils2.saveOrderInfoFromMap(map);
    }

    /**
     * 充值统计
     *
     * @param czType     渠道
     * @param resultType 状态
     * @param params     参数
     * @param bid        书籍id
     */
    private void trackRechargeOutcome(String czType, String resultType, String ext, String vipType, Map<String, String> params, String bid) {
        // Unlike trackRechargeWithSource, the caller supplies ext and viptype, and they are put
        // before the book or current params are merged, so a builder may change them.
        ReaderEventReporter.reportRechargeFailure(czType, resultType, params, 0);
        if (params == null) {
            return;
        }
        try {
            String czcode = nullToEmpty(params.get("err_code"));
            String orderid = nullToEmpty(params.get("recharge_order_num"));
            String desc = nullToEmpty(params.get("errdes")) + ":" + nullToEmpty(params.get("more_desc"));

            //以下是封装参数的常用代码
            HashMap<String, String> map = new HashMap<>();
            map.put("cztype", czType);
            map.put("result", resultType);
            map.put("czcode", czcode);
            map.put("orderid", orderid);
            map.put("desc", desc);
            map.put("bid", bid);
            map.put("ext", ext);
            map.put("viptype", vipType);

            if (!TextUtils.isEmpty(bid)) {
                map = ReportParamBuilder.addBookParams(AppState.getContext(), map, bid);
            } else {
                map = ReportParamBuilder.addCurrentJsonParams(map);
            }

            if ("1".equals(resultType)) {
                EventTracker.onEvent("cz_success");
            }
            StatisticsManager.getInstance().logEvent("czjg", map, "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * 判断微信版本
     */
    public static boolean checkWechatVersion(final Context context, String payType) {
        StringBuilder message = new StringBuilder();
        boolean hasError = false;
        // 1 means no problem found, -1 an installed version judged too old, -2 WeChat not
        // installed.
        int checkResult = 1;// 微信检测

        // Non-WeChat pay types skip the whole check and return false.
        if (PayTypeParser.isWechatSdkPay(payType) || PayTypeParser.isWechatWapPay(payType)) {
            // For WAP pay the version is not read, so only installation is checked and this
            // placeholder appears in the success log.
            String versionName = "0.0.0.xxx";
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packInfo = packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
                if (packInfo != null && PayTypeParser.isWechatSdkPay(payType)) {
                    versionName = packInfo.versionName;
                    // A result below 1 is treated as too old.
                    int result = AppVersion.compareVersions(versionName, "6.0.2.xxx", 3);
                    if (result < 1) {
                        ALog.info("微信版本过低：versionName = " + packInfo.versionName);
                        message.append("微信版本过低：versionName = " + packInfo.versionName);

                        hasError = true;
                        checkResult = -1;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ALog.info("未安装微信：包\"com.tencent.mm\"未找到");
                message.append("未安装微信：包\"com.tencent.mm\"未找到");

                hasError = true;
                // The missing package leads to the install dialog below, unless no market app is
                // found.
                checkResult = -2;
            }

            if (hasError) {

                final List markets = UtilDzpay.getDefault().getMarketApps(context);
                // Without any market app the same plain dialog is shown for both -1 and -2, with
                // only a close button.
                if (markets == null || markets.size() <= 0) {
                    final DialogPayCheck tipDialog = new DialogPayCheck(context);
                    tipDialog.setMessageText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    tipDialog.setNoticeText("若您已安装了微信，请先打开微信，然后返回本页面继续充值");
                    tipDialog.setConfirm("确定", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            tipDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    tipDialog.show();
                    // true is returned only when a guidance dialog has been shown.
                    return true;
                } else if (checkResult == -2) {
                    final DialogPayCheck tipDialog = new DialogPayCheck(context);
                    tipDialog.setMessageText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    tipDialog.setNoticeText("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n" + "2.如未安装微信请先安装微信后返回本页面继续充值");
                    tipDialog.setConfirm("安装微信", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {

                            // When no market can be opened, a second dialog with manual install
                            // advice is shown; the inner tipDialog exists only inside this if
                            // block.
                            if (!MarketLauncher.launchMarket(context, "com.tencent.mm", markets)) {
                                final DialogPayCheck tipDialog = new DialogPayCheck(context);
                                tipDialog.setMessageText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                tipDialog.setNoticeText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                tipDialog.setConfirm("确定", new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        tipDialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                tipDialog.show();
                            }
                            // This tipDialog is the outer install dialog, dismissed whether or not
                            // a market was opened.
                            tipDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    tipDialog.show();
                    return true;
                } else if (checkResult == -1) {
                    final DialogPayCheck tipDialog = new DialogPayCheck(context);
                    tipDialog.setMessageText("微信版本过低，请升级微信至最新版或更换充值方式");
                    tipDialog.setNoticeText("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值");
                    tipDialog.setConfirm("升级微信", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Same fallback as the install button: a manual-install dialog if no
                            // market opens, then the outer dialog is dismissed.
                            if (!MarketLauncher.launchMarket(context, "com.tencent.mm", markets)) {
                                final DialogPayCheck tipDialog = new DialogPayCheck(context);
                                tipDialog.setMessageText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                tipDialog.setNoticeText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                tipDialog.setConfirm("确定", new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        tipDialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                tipDialog.show();
                            }

                            tipDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    tipDialog.show();

                    return true;
                }

            } else {
                ALog.info("已正确安装微信：versionName = " + versionName);
            }
        }
        // Also reached when WeChat is installed and new enough, or when errors occur with a
        // checkResult other than -1 or -2.
        return false;
    }


    /**
     * 为空时返回""，否则原样返回
     *
     * @param tobeString 待处理的字符串
     * @return String
     */
    private String nullToEmpty(String tobeString) {
        // TextUtils.isEmpty covers both null and "", so both return "".
        if (TextUtils.isEmpty(tobeString)) {
            return "";
        }
        return tobeString;
    }


    public void startRecharge(final Activity activity, final String bid, final String money, final String czType, final String sourceTag, final RechargeCallback callback) {
        // With no activity nothing runs and the callback is never called.
        if (activity == null) {
            return;
        }

        // Posted to the main thread because it creates and shows a dialog; the callbacks below
        // also touch that dialog.
        TaskRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The amount is logged before the payment starts, so it is recorded even when the
                // payment later fails.
                reportRechargeAmount(money, "7");
                final DialogLoading loadingDialog = new DialogLoading(activity);
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setMessage(activity.getString(R.string.loading_recharging));
                loadingDialog.show();
                // The base map from RechargeContext is extended with source tag, pay type and
                // money; the same object is later sent with the request and in the success bundle.
                HashMap<String, String> params = RechargeContext.getInstance().buildParams(AppState.getContext(), "", null, null);
                params.put(RechargeMsgResult.SOURCE_TAG, sourceTag);
                params.put(RechargeMsgResult.CZ_TYPE, czType);
                params.put(RechargeMsgResult.MONEY, money);

                RechargeObserver observer = new RechargeObserver(activity, new Listener() {
                    @Override
                    public void onSuccess(int type, Map map) {
                        // Stored recharge info is cleared before the new order info from the map
                        // is saved.
                        PrefsStore.initInstance(activity).clearRechargeInfo();
                        saveRechargeParams(map);
                        trackRechargeWithSource(false, czType, "1", map, bid);
                        dismissLoadingDialog(loadingDialog);

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("isSuccess", 1);
                        } catch (Exception e) {
                        }

                        // reader_free_tips is optional; a toast appears only when it is non-empty.
                        String readerFreeTips = (String) map.get("reader_free_tips");
                        if (!TextUtils.isEmpty(readerFreeTips)) {
                            ToastUtils.showShortGravity(readerFreeTips);
                        }

                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // Two bus messages follow the callback: the first without payload, the
                        // second carrying the request map under "rechargeParams".
                        EventBusUtils.sendMessage(10017, null, null);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("rechargeParams", params);
                        EventBusUtils.sendMessage(81111121, "", bundle);
                    }

                    @Override
                    public void onRechargeStatus(int status, Map<String, String> map) {
                        ALog.debug("RechargeUtils onRechargeStatus status:" + status);
                    }

                    @Override
                    public void onStatusChange(int statusMsg, Map<String, String> map) {
                        String str = map.get("status_change_msg");
                        // The status text replaces the loading message only for pay types
                        // PayTypeParser reports as no-countdown.
                        if (PayTypeParser.isNoCountdownPay(czType)) {
                            loadingDialog.setMessage(str);
                        }
                    }

                    @Override
                    public void onFail(Map map) {
                        // A null map dismisses the dialog, passes an empty map to the callback and
                        // returns.
                        if (map == null) {
                            dismissLoadingDialog(loadingDialog);
                            if (callback != null) {
                                callback.onFail(new HashMap<String, String>());
                            }
                            return;
                        }
                        // The caller is notified before error logging and before the loading
                        // dialog is dismissed.
                        if (callback != null) {
                            callback.onFail(map);
                        }
                        if (!TextUtils.isEmpty(ErrorMessageHolder.getMessage(map))) {
                            ALog.error("RechargeListActivity:onFail:" + map.toString());
                        }
                        // Every non-null failure is reported with the fixed tag 充值:来源活动.
                        ErrorReporter.report(activity, null, map, 1, "充值:来源活动");
                        dismissLoadingDialog(loadingDialog);
                        // The outcome event with result "3" is logged only when an order number
                        // and a status exist and the status is not "6"; e.g. a failure without an
                        // order number logs nothing.
                        if (!TextUtils.isEmpty((String) map.get("recharge_order_num")) && !TextUtils.isEmpty((String) map.get("recharge_status")) && !TextUtils.equals((String) map.get("recharge_status"), "6")) {
                            trackRechargeOutcome(czType, "3", "7", "", map, bid);
                        }


                    }
                }, RechargeAction.RECHARGE);

                // Built from the same params map, then ext is forced to "7" after the builders
                // ran.
                HashMap<String, String> reportParams = buildRechargeParams(params, bid, activity);
                reportParams.put("ext", "7");
                // The reporting map travels inside the request as a JSON string, so the success
                // bundle also carries it.
                params.put("recharge_gh_paramss", EventMapConverter.toJson(reportParams));
                // The action code is the ordinal of RECHARGE, matching the action the observer was
                // created with.
                RechargeManager.getInstance().recharge(activity, params, RechargeAction.RECHARGE.ordinal(), observer);
            }
        });

    }
}
