/*
 * Drives the purchase of a rights item: VIP, super VIP, sqk or mgk. doRecharge checks the network
 * and, when a setting allows, the WeChat install, then shows a loading dialog that cannot be
 * cancelled, builds the parameters and starts RechargeManager with a Listener. The status
 * callbacks update or close that dialog and report results. On success, pollOrderStatus waits and
 * hands the order to OrderPollConsumer, whose observer calls back through the static dispatch
 * methods into the on…Success handlers. Those handlers set a PrefsStore flag and show a result
 * dialog.
 */
package payment.rights.ui;

import app.cloud.ErrorReporter;

import app.analytics.EventTracker;
import app.analytics.ReaderEventReporter;
import app.analytics.ReportParamBuilder;
import app.analytics.StatisticsManager;


import app.core.AppVersion;
import app.core.MarketLauncher;
import app.core.NetworkUtils;
import app.core.PrefsStore;

import app.error.ErrorMessageHolder;

import app.recharge.util.PayTypeParser;

import app.recharge.RechargeManager;

import app.api.RechargeContext;

import app.util.EventMapConverter;

import app.widget.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.dz.lib.utils.ALog;
import app.config.AppState;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipCheckBean;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.dialog.DialogOpenRightsSuccess;
import com.tormedex.dialog.DialogPayCheck;
import com.tormedex.dialog.DialogSuperVip;
import com.tormedex.dialog.DialogVipSuccess;
import com.tormedex.functions.rights.model.GoodsItem;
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

import q5.cV_2;

public class VipPresenter {


    /**
     * Created on first use by showRightsSuccess and reused for both sqk and mgk results.
     */
    public DialogOpenRightsSuccess openRightsDialog;//开通赠送权益
    /**
     * Created on first use by onVipSuccess and reused; each success binds new data into it.
     */
    public DialogVipSuccess vipDialog;//开通VIP获得权益结果

    /**
     * Made once per presenter and passed with the order-start event, so every order from this
     * presenter shares one track id.
     */
    public String         pageId;





    public VipPresenter() {
        pageId = StatisticsManager.createTrackId();
    }

    /**
     * These static bridges are what VipCheckSource and VipCheckObserver call; despite its
     * parameter name, getPayType takes a rights type and returns the code sent to checkVip.
     */
    public static String getPayType(VipPresenter presenter, String payType) {
        return presenter.toPayTypeCode(payType);
    }

    public static void dispatchVipSuccess(VipPresenter presenter, Context context, VipCheckBean vipCheckBean) {
        presenter.onVipSuccess(context, vipCheckBean);
    }

    public static void dispatchMgkSuccess(VipPresenter presenter, Context context, VipCheckBean vipCheckBean) {
        presenter.onMgkSuccess(context, vipCheckBean);
    }

    public static void dispatchSqkSuccess(VipPresenter presenter, Context context, VipCheckBean vipCheckBean) {
        presenter.onSqkSuccess(context, vipCheckBean);
    }

    public static void dispatchSuperVipSuccess(VipPresenter presenter, Context context, VipCheckBean vipCheckBean) {
        presenter.onSuperVipSuccess(context, vipCheckBean);
    }

    public static void dispatchDismissLoading(VipPresenter presenter, DialogLoading loading) {
        presenter.dismissLoading(loading);
    }



    /**
     * Returns with no dialog when offline, when item is null, or when the WeChat check blocks
     * payment. The network check runs before the null check. Only after all three does the loading
     * dialog appear.
     */
    public final void doRecharge(final Activity activity, final GoodsItem item) {
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtils.showShortRes(2131755609);
            return;
        }

        if (item == null) {
            return;
        }

        // This runs before the WeChat check, so an attempt blocked there is still logged as
        // started.
        reportOrderStart(item);

        final String type = item.getType();

        // 开关配置0-不开启 1-开启
        if (UtilDzpay.getDefault().getSetting(activity, 256) != 0) {
            ALog.debug(" recharge_way = " + type);
            boolean rechargeEnvInvalid = checkWechatEnv(activity, type);
            ALog.debug("rechargeEnvInvalid = " + rechargeEnvInvalid);
            if (rechargeEnvInvalid) {//不让充值
                return;
            }
        }


        final DialogLoading loading = new DialogLoading(activity);
        // Back and outside touches cannot close the dialog, so it stays until a callback or the
        // check observer dismisses it.
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.setMessage(activity.getString(2131755307));
        loading.show();

        HashMap<String, String> paramsMap;
        RechargeAction rechargeAction;

        paramsMap = RechargeContext.getInstance().buildParams(activity, "", null, null);

        paramsMap.put(RechargeMsgResult.GOODS_ID, "" + item.getId());
        paramsMap.put(RechargeMsgResult.RECHARGE_WAY, item.getType());
        paramsMap.put(RechargeMsgResult.GOODS_NAME, item.getName());
        paramsMap.put("extend", item.getExtend());

        // The stored user id is used only when buildParams left USER_ID empty.
        if (TextUtils.isEmpty(paramsMap.get(RechargeMsgResult.USER_ID))) {
            paramsMap.put(RechargeMsgResult.USER_ID, PrefsStore.initInstance(AppState.getContext()).getUserId());
        }

        RechargeObserver rechargeObserver = new RechargeObserver(activity, new Listener() {
            @Override
            public void onSuccess(int dmoney, Map result) {
                // The loading dialog is left open here; VipCheckObserver closes it once the
                // delayed check returns.
                PrefsStore.initInstance(activity).clearRechargeInfo();
                reportRechargeResult(type, "1", result, item);
                String orderId = (String) result.get("recharge_order_num");//返回订单号
                pollOrderStatus(item.getRightsType(), orderId, loading);
            }

            @Override
            public void onFail(Map rechargeMsgMap) {
                if (rechargeMsgMap == null) {
                    return;
                }
                String errorMsg = ErrorMessageHolder.getMessage(rechargeMsgMap);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ALog.info("VipPresenter:::onFail:" + rechargeMsgMap.toString());
                }

                ErrorReporter.report(activity, null, rechargeMsgMap, 1, "充值:开通超级VIP");


                dismissLoading(loading);

                String orderId = (String) rechargeMsgMap.get("recharge_order_num");
                // Result 3 is reported only when there is an order number and a non-empty
                // recharge_status other than "6". For example, status "6" or a missing order id
                // sends no report, but the toast still shows.
                if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty((String) rechargeMsgMap.get("recharge_status"))
                        && !TextUtils.equals((String) rechargeMsgMap.get("recharge_status"), "6")) {
                    reportRechargeResult(type, "3", rechargeMsgMap, item);
                }
                ToastUtils.showShortGravity(errorMsg);
            }

            @Override
            public void onRechargeStatus(int status, Map<String, String> msgMap) {
                // All status codes go to handleRechargeStatus, which closes the dialog only for
                // the failure statuses.
                handleRechargeStatus(loading, status, msgMap, type, item);
                ALog.info("VipPresenter:::onRechargeStatus status:" + status);
            }

            @Override
            public void onStatusChange(int status, Map<String, String> result) {
                String msg = result.get("status_change_msg");
                // Pay types that PayTypeParser marks as no-countdown only change the text; all
                // others show a countdown of 60 * 1000 = 60000 ms.
                if (PayTypeParser.isNoCountdownPay(type)) {
                    loading.setMessage(msg);
                } else {
                    loading.showWithCountdown(msg, 60 * 1000L);
                }
            }
        }, rechargeAction = RechargeAction.RECHARGE);

        // This call reads and then clears the stored discount, button name and batch-order flag,
        // so those logged values apply to this order only.
        HashMap<String, String> contentParams = buildRechargeParams(activity);

        contentParams.put("ext", getRechargeExt(item));
        // The content params travel as one JSON string under recharge_gh_paramss, with ext set to
        // the item's rights code.
        paramsMap.put("recharge_gh_paramss", EventMapConverter.toJson(contentParams));
        // recharge receives the enum's ordinal, not the enum itself, so reordering
        // RechargeAction's constants would change the value sent.
        RechargeManager.getInstance().recharge(activity, paramsMap, rechargeAction.ordinal(), rechargeObserver);
    }

    /**
     * Tests super VIP first, then VIP, sqk and mgk, and the first match wins; an item that matches
     * none gets an empty string.
     */
    public final String getRechargeExt(GoodsItem item) {
        if (item.isSuperVip())
            return "16"; //超级vip
        else if (item.isVip())
            return "17"; //普通vip
        else if (item.isSqk())
            return "21"; //双钱卡
        else if (item.isMgk())
            return "22"; //名柜卡
        return "";
    }

    //开始充值上报
    public final void reportOrderStart(GoodsItem item) {

        // money carries the item name and time carries its deadline; viptype is 2 for auto-deduct
        // items and 1 otherwise, the same rule reportRechargeResult uses.
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("money", item.getName());
        reportMap.put("bid", "");
        reportMap.put("time", item.getDeadline());
        reportMap.put("price", item.getPrice());
        reportMap.put("ext", getRechargeExt(item));
        if (item.isVipZdkf()) {//自动扣费
            reportMap.put("viptype", "2");
        } else {
            reportMap.put("viptype", "1");
        }
        // Logged as event cz, with the item's pay type as subtype and this presenter's pageId.
        StatisticsManager.getInstance().logEvent("cz", "subtype", item.getType(), reportMap, pageId);
    }

    /**
     * Starts from the current JSON params, adds the book params for content_id, chooses a
     * recharge_location, adds fixed and stored fields, then runs the map through
     * MelroroRequest.appendRequestParams.
     */
    public HashMap<String, String> buildRechargeParams(final Activity activity) {
        HashMap<String, String> map = new HashMap<>();

        map = ReportParamBuilder.addCurrentJsonParams(map);

        String bookId = map.get("content_id");
        HashMap<String, String> re = ReportParamBuilder.addBookParams(activity, map, bookId);

        String contentType = re.get("content_type");

        ALog.debug("MelroroRequest re", re.toString());

        // Content types 3, 5 and 14, or origin ydq, give 阅读器. Otherwise types 1 and 36, or channel
        // dialog_expo, give 活动, and anything else uses the channel name. For example, content_type
        // 5 gives 阅读器 even when channel_id is dialog_expo.
        boolean isReading = "3".equals(contentType) || "5".equals(contentType) || "14".equals(contentType);

        String location;
        if (isReading || "ydq".equals(re.get("origin"))) {
            location = "阅读器";
        } else {
            if ("1".equals(contentType) || "36".equals(contentType) || "dialog_expo".equals(re.get("channel_id"))) {
                location = "活动";
            } else {
                location = StatisticsManager.getChannelName(re.get("channel_id"));
            }
        }
        re.put("item_id", "");
        re.put("item_name", "");
        re.put("action", "2");
        re.put("recharge_location", location);
        re.put("push_id", getPushId(activity));
        re.put("discount_rate", nullToEmpty(PrefsStore.getInstance().getLogRechargeDiscount()));
        re.put("button_name", nullToEmpty(PrefsStore.getInstance().getLogRechargeButtonName()));
        if (!TextUtils.isEmpty(re.get("set_id"))) {
            re.put("set_id", re.get("set_id"));
        }
        if (!TextUtils.isEmpty(re.get("group_id"))) {
            re.put("group_id", re.get("group_id"));
        }

        // Sent as 1 when the stored batch flag is set and 2 otherwise.
        re.put("is_batch_order", PrefsStore.getInstance().isLogRechargeBatchOrder() ? "1" : "2");

        re.put("bid", "");

        map = MelroroRequest.appendRequestParams(re);

        // After use the stored values are reset, so a later order does not carry them again unless
        // they are set anew.
        PrefsStore.getInstance().setLogRechargeDiscount("");
        PrefsStore.getInstance().setLogRechargeButtonName("");
        PrefsStore.getInstance().setLogRechargeBatchOrder(false);
        return map;
    }

    /**
     * A null activity gives an empty string; otherwise the result is the intent's push_id extra,
     * which is null when the extra is absent.
     */
    public final String getPushId(Activity activity) {

        if (activity != null) {
            return activity.getIntent().getStringExtra("push_id");
        } else {
            return "";
        }
    }

    public void startRecharge(Activity ctx, GoodsItem bookInfo) {
        doRecharge(ctx, bookInfo);
    }

    /**
     * The bean must be non-null; VipCheckObserver checks this before dispatching. The content is
     * refreshed on every call, and show runs only when the dialog is not already up, so repeated
     * results update it in place.
     */
    public final void showRightsSuccess(Context context, VipCheckBean vipCheckBean) {
        if (null == openRightsDialog) {
            openRightsDialog = new DialogOpenRightsSuccess(context);
        }
        openRightsDialog.showRightsResult(vipCheckBean.getRightOpenResult());
        if (!openRightsDialog.isShowing()) {
            openRightsDialog.show();
        }
    }

    /**
     * 双钱卡开卡成功回调
     */
    public final void onSqkSuccess(final Context context, final VipCheckBean vipCheckBean) {
        PrefsStore.initInstance(AppState.getContext()).putInt("dz.sp.is.sqk", 1);
        showRightsSuccess(context, vipCheckBean);
    }

    /**
     * vip开通成功回调
     */
    public final void onVipSuccess(final Context context, final VipCheckBean checkBean) {
        // Unlike the card handlers, this one also refreshes the user profile through EventTracker
        // before showing the dialog.
        PrefsStore.initInstance(AppState.getContext()).putInt("dz.sp.is.vip", 1);
        EventTracker.updateUserProfile();

        if (null == vipDialog) {
            vipDialog = new DialogVipSuccess(context);
        }
        vipDialog.bindVipData(checkBean.mVipDesBean);
        if (!vipDialog.isShowing()) {
            vipDialog.show();
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both come back as "".
     */
    public final String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * The result codes passed in by this class are 1 from onSuccess, 2 for status 2, 3 from onFail
     * and 4 for status 6.
     */
    public final void reportRechargeResult(String cztype, String result, Map<String, String> resultMap, GoodsItem vipItem) {
        SuperMoneyBean bean = new SuperMoneyBean();
        bean.id = vipItem.getId() + "";
        bean.price_cur = vipItem.getPrice_cur() + "";

        // This report is sent even when resultMap is null; only the czjg event below needs the
        // map.
        ReaderEventReporter.reportSuperMoneyRecharge(bean, cztype, result, resultMap);
        if (resultMap == null) {
            return;
        }
        // Any exception while building the event is logged and swallowed, so reporting never
        // breaks the payment flow.
        try {
            String czcode = nullToEmpty(resultMap.get("err_code")); //充值错误码
            String orderid = nullToEmpty(resultMap.get("recharge_order_num")); //订单号
            // For example, errdes "x" with no more_desc gives desc "x:".
            String desc = nullToEmpty(resultMap.get("errdes")) + ":" + nullToEmpty(resultMap.get("more_desc"));

            HashMap<String, String> reportMap = new HashMap<>();

            reportMap.put("cztype", cztype);//充值方式
            reportMap.put("result", result);//充值结果
            reportMap.put("czcode", czcode);//充值错误码
            reportMap.put("orderid", orderid);
            reportMap.put("desc", desc);
            reportMap.put("bid", "");
            reportMap.put("ext", getRechargeExt(vipItem));

            if (vipItem.isVipZdkf()) {//自动扣费
                reportMap.put("viptype", "2");
            } else {
                reportMap.put("viptype", "1");
            }

            HashMap<String, String> final_map = buildReportParams(reportMap);
            // cz_success is counted only for result "1"; czjg is logged for every result.
            if ("1".equals(result)) {
                EventTracker.onEvent("cz_success");
            }
            StatisticsManager.getInstance().logEvent("czjg", final_map, "");

        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Unlike the other handlers, it builds a new DialogSuperVip on every call; the local vipDialog
     * hides the field of the same name. It then starts the install service.
     */
    public final void onSuperVipSuccess(Context contex, VipCheckBean vipCheckBean) {
        PrefsStore.initInstance(AppState.getContext()).putInt("dz.is.super.vip", 1);
        DialogSuperVip vipDialog = new DialogSuperVip(contex);
        vipDialog.showWithContent(vipCheckBean.getSVipSubTitle(), vipCheckBean.getSVipDesc());
        startInstallService(contex);
    }

    /**
     * 名柜卡开卡成功回调
     */
    public final void onMgkSuccess(Context context, VipCheckBean vipCheckBean) {
        PrefsStore.initInstance(AppState.getContext()).putInt("dz.sp.is.mgk", 1);
        showRightsSuccess(context, vipCheckBean);
    }

    /**
     * Maps vip to 1, svip to 2, sqk to 3 and mgk to 4. Any other string, or null, gives null, and
     * VipCheckSource passes that null on to checkVip.
     */
    public final String toPayTypeCode(String payType) {
        if (TextUtils.equals(payType, "vip")) {
            return "1";
        } else if (TextUtils.equals(payType, "svip")) {
            return "2";
        } else if (TextUtils.equals(payType, "sqk")) {
            return "3";
        } else if (TextUtils.equals(payType, "mgk")) {
            return "4";
        }
        return null;
    }

    /**
     * 订单返回成功后，延迟3秒检查vip开通状态
     */
    public void pollOrderStatus(String payWay, String orderId, final DialogLoading loading) {
        final Context vipContext = loading.getContext();
        final VipPresenter presenter = this;
        cV_2.kn(3L, TimeUnit.SECONDS)
                .q(new OrderPollConsumer(presenter, payWay, orderId, loading, vipContext));
    }

    /**
     * Safe to call with null or an already closed dialog, so two failure paths in one flow cannot
     * double-dismiss.
     */
    public final void dismissLoading(DialogLoading loading) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Returns true when payment must stop because a dialog was shown. Only WeChat SDK or WAP pay
     * types are checked. checkValue stays 1 when all is well, becomes -1 when an SDK-pay install
     * is too old, and -2 when the package is not found.
     */
    public final boolean checkWechatEnv(Context context, String type) {
        StringBuilder msg = new StringBuilder();

        if (PayTypeParser.isWechatSdkPay(type) || PayTypeParser.isWechatWapPay(type)) {
            int checkValue = 1;
            String versionName = "0.0.0.xxx";
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
                // Only SDK pay compares versions; for WAP pay an installed WeChat always passes.
                if (packageInfo != null && PayTypeParser.isWechatSdkPay(type)) {
                    versionName = packageInfo.versionName;
                    // A compare result below 1, that is zero or negative, marks the version as too
                    // old.
                    int compare = AppVersion.compareVersions(versionName, "6.0.2.xxx", 3);
                    if (compare < 1) {
                        checkValue = -1;
                        ALog.debug("微信版本过低：versionName = " + packageInfo.versionName);
                        msg.append("微信版本过低：versionName = " + packageInfo.versionName);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                checkValue = -2;
                ALog.debug("未安装微信：包\"com.tencent.mm\"未找到");
                msg.append("未安装微信：包\"com.tencent.mm\"未找到");
            }
            // With no market apps found, one generic dialog covers both failures and returns true
            // before the specific branches run.
            if (checkValue < 0) {
                final List marketApps = UtilDzpay.getDefault().getMarketApps(context);
                if (marketApps == null || marketApps.size() <= 0) {
                    final DialogPayCheck dialogPayCheck = new DialogPayCheck(context);
                    dialogPayCheck.setMessageText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    dialogPayCheck.setNoticeText("若您已安装了微信，请先打开微信，然后返回本页面继续充值");
                    dialogPayCheck.setConfirm("确定", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            dialogPayCheck.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialogPayCheck.show();
                    return true;
                }
                // The install button tries MarketLauncher; if that returns false, a second dialog
                // with manual install steps opens, and the first dialog is dismissed either way.
                if (checkValue == -2) {//未安装
                    final DialogPayCheck dialogPayCheck = new DialogPayCheck(context);
                    dialogPayCheck.setMessageText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    dialogPayCheck.setNoticeText("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n2.如未安装微信请先安装微信后返回本页面继续充值");
                    dialogPayCheck.setConfirm("安装微信", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (!MarketLauncher.launchMarket(context, "com.tencent.mm", marketApps)) {
                                DialogPayCheck dialogPayCheck2 = new DialogPayCheck(context);
                                dialogPayCheck2.setMessageText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                dialogPayCheck2.setNoticeText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                dialogPayCheck2.setConfirm("确定", new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        dialogPayCheck2.dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                dialogPayCheck2.show();
                            }
                            dialogPayCheck.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialogPayCheck.show();
                    return true;
                } else if (checkValue == -1) {//微信版本过低
                    final DialogPayCheck dialogPayCheck = new DialogPayCheck(context);
                    dialogPayCheck.setMessageText("微信版本过低，请升级微信至最新版或更换充值方式");
                    dialogPayCheck.setNoticeText("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值");
                    dialogPayCheck.setConfirm("升级微信", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (!MarketLauncher.launchMarket(context, "com.tencent.mm", marketApps)) {
                                DialogPayCheck dialogPayCheck2 = new DialogPayCheck(context);
                                dialogPayCheck2.setMessageText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                dialogPayCheck2.setNoticeText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                dialogPayCheck2.setConfirm("确定", new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        dialogPayCheck2.dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                dialogPayCheck2.show();
                            }
                            dialogPayCheck.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialogPayCheck.show();
                    return true;
                }
            }
            // Reached only when checkValue is still 1, since every negative value returned above;
            // for WAP pay versionName keeps its placeholder.
            ALog.debug("已正确安装微信：versionName = " + versionName);
        }
        return false;
    }

    /**
     * Null in gives null out. A non-empty bookId key adds the book params; otherwise the current
     * JSON params are added. Maps built by reportRechargeResult have no bookId key, so they take
     * the second branch.
     */
    public HashMap<String, String> buildReportParams(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }
        String bookId = map.get("bookId");
        if (!TextUtils.isEmpty(bookId)) {
            return ReportParamBuilder.addBookParams(AppState.getContext(), map, bookId);
        }

        return ReportParamBuilder.addCurrentJsonParams(map);
    }


    /**
     * Null or empty text shows nothing.
     */
    public void showError(String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showShortGravity(error);
        }
    }

    public final void startInstallService(Context context) {
        NewInstallIntentService.startNewInstallPush(context, 5);
    }

    /**
     * A null map returns before anything is logged. Only status 2 (order failed) and status 6
     * (notify failed) report, with result codes 2 and 4, and close the loading dialog. Statuses 1,
     * 3, 4 and 5 only set the log text, and any other status logs an empty message.
     */
    public final void handleRechargeStatus(final DialogLoading loading, final int status, Map<String, String> msgMap, final String type, final GoodsItem vipItem) {
        if (msgMap == null) {
            return;
        }

        String errorMsg = "";

        switch (status) {
            case 1:
                errorMsg = "开始下单";
                break;
            case 2:
                errorMsg = "下单失败";
                reportRechargeResult(type, "2", msgMap, vipItem);
                dismissLoading(loading);
                break;
            case 3:
                errorMsg = "发起充值";
                break;
            case 4:
                errorMsg = "订单通知开始";
                break;
            case 5:
                errorMsg = "订单通知成功";
                break;
            case 6:
                errorMsg = "订单通知失败";
                reportRechargeResult(type, "4", msgMap, vipItem);
                dismissLoading(loading);
                break;
        }

        ALog.info("onRechargeStatus:" + errorMsg);
    }

}
