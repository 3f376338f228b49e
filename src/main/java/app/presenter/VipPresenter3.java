/*
 * Runs the VIP purchase flow for a pay view. submitVipOrder fetches an open-VIP order and passes
 * its URL to the view. startRecharge checks the network and the WeChat client, shows a loading
 * dialog the user cannot cancel, builds the recharge parameters and hands them with a
 * RechargeObserver to RechargeManager. Observer callbacks report each outcome to statistics; on
 * success, checkVipStatusDelayed asks the server to confirm the VIP, stores the flag, sends events
 * and finishes the activity. The view, the listener and orderId are mutable fields shared by these
 * paths.
 */
package app.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipCheckBean;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.R;
import app.analytics.EventTracker;
import app.analytics.ReaderEventReporter;
import app.analytics.ReportParamBuilder;
import app.analytics.StatisticsManager;
import app.cloud.ErrorReporter;
import app.comic.select.VipPayView;
import app.config.AppState;
import app.api.RechargeContext;
import app.core.AppVersion;
import app.core.MarketLauncher;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.error.ErrorMessageHolder;
import app.recharge.util.PayTypeParser;
import app.reader.BookApi;
import app.recharge.RechargeManager;
import app.util.EventMapConverter;
import app.widget.ToastUtils;

public class VipPresenter3 {

    /**
     * Set once by the constructor; every step uses it for context, the host activity, the loading
     * dialog and user messages.
     */
    public VipPayView view;
    /**
     * Overwritten on every submitVipOrder or startRecharge call. The VIP check reads this field
     * rather than a parameter, so it notifies the listener set most recently; it is null-checked
     * before use.
     */
    public Listener listener;
    /**
     * Starts empty and is set only from the open-VIP response in submitVipOrder. The recharge path
     * passes its own order number from the result map to the VIP check instead.
     */
    public String orderId = "";
    /**
     * Created once per presenter and passed as the last argument of the click event in
     * reportRechargeClick, so every click logged by one presenter carries the same tag.
     */
    public String sourceTag = StatisticsManager.createTrackId();

    public VipPresenter3(VipPayView layout) {
        view = layout;
    }

    /**
     * Shows the loading dialog, then asks BookApi.getVipOpenByCode for an order using the plan id,
     * the fixed "f0" and the item id. Success with a usable URL hands off to launchVipUrl and
     * leaves the dialog open. Every other outcome shows a message and hides the dialog.
     */
    public void submitVipOrder(final VipOpenListBeanInfo.VipOpenListBean vipOpenListBean, final String bookId, Listener listener) {
        this.listener = listener;

        view.showLoaddingDialog();

        q5.cV_2.R(new q5.RV<VipOpenBeanInfo>() {
                    @Override
                    public void subscribe(q5.RM<VipOpenBeanInfo> emitter) {
                        try {
                            // Any exception thrown by the API call goes to emitter.onError, so
                            // network or parse failures reach the onError callback below instead
                            // of escaping.
                            emitter.onSuccess(BookApi.getInstance(view.getContext()).getVipOpenByCode(vipOpenListBean.planId, "f0", vipOpenListBean.id));
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                }).f(o6.mfxszq.w())
                .r(s5.mfxszq.mfxszq())
                .mfxszq(new q5.av<VipOpenBeanInfo>() {
                    @Override
                    public void onSubscribe(t5.w d) {

                    }

                    @Override
                    public void onSuccess(VipOpenBeanInfo beanInfo) {
                        if (beanInfo != null) {
                            orderId = beanInfo.orderId;

                            // beanInfo is non-null here, so launchVipUrl returns false only when
                            // the URL is empty. For example, url "" with msg "sold out" shows
                            // "sold out", and url "" with an empty msg shows the submit_fail
                            // string.
                            if (!launchVipUrl(beanInfo, vipOpenListBean.planId, bookId)) {
                                if (beanInfo != null && !TextUtils.isEmpty(beanInfo.msg)) {
                                    view.showMessage(beanInfo.msg);
                                } else {
                                    view.showMessage(view.getHostActivity().getString(R.string.submit_fail));
                                }
                                // The dialog is hidden only on this failure branch; on success it
                                // stays up while the pay tip is shown.
                                view.hideLoaddingDialog();
                            }
                        } else {
                            // A null response hides the dialog first and then shows a failure
                            // message.
                            view.hideLoaddingDialog();
                            if (beanInfo != null && !TextUtils.isEmpty(beanInfo.msg)) {
                                view.showMessage(beanInfo.msg);
                            } else {
                                view.showMessage(view.getHostActivity().getString(R.string.submit_fail));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the order request hides the dialog and shows the generic
                        // submit_fail text, whatever the cause.
                        view.hideLoaddingDialog();
                        view.showMessage(view.getHostActivity().getString(R.string.submit_fail));
                    }
                });
    }

    // 操作来源，当前固定为"1"
    public String getOperateFrom() {
        view.getHostActivity().getIntent().getStringExtra("operatefrom");
        return "1";
    }

    /**
     * Result codes follow the note in onRechargeStatusChange: "1" success, "2" order failed, "3"
     * payment failed, "4" notify error. ReaderEventReporter receives the result before the
     * null-map check. Only a non-null map goes on to build the "czjg" event. Any exception while
     * building it is logged and drops the event, for example a null bean reaching isSuperVip.
     */
    public final void reportRechargeResult(String type, String result, Map<String, String> map, SuperMoneyBean bean) {
        ReaderEventReporter.reportSuperMoneyRecharge(bean, type, result, map);
        if (map == null) {
            return;
        }
        try {
            // Values are cast to String. nullToEmpty turns both null and "" into "", so absent
            // keys become empty fields rather than the text "null".
            String czcode = nullToEmpty((String) map.get("err_code"));
            String bid = "";
            String orderid = nullToEmpty((String) map.get("recharge_order_num"));
            // A missing part appears as an empty string, e.g. "timeout:".
            String desc = nullToEmpty((String) map.get("errdes")) + ":" + nullToEmpty((String) map.get("more_desc"));

            HashMap<String, String> parMap = new HashMap<>();
            parMap.put("cztype", type);
            parMap.put("result", result);
            parMap.put("czcode", czcode);
            parMap.put("orderid", orderid);
            parMap.put("desc", desc);
            parMap.put("bid", bid);
            // bid stays empty and page_from is fixed at "1" for every result event sent from here.
            parMap.put("page_from", "1");
            if (bean.isSuperVip()) {
                parMap.put("ext", "16");
            } else {
                parMap.put("ext", "17");
            }

            // The map returned by addCurrentJsonParams replaces parMap, so viptype and the
            // logEvent call use that returned map.
            parMap = ReportParamBuilder.addCurrentJsonParams(parMap);

            if (bean.isVipZdkf()) {
                parMap.put("viptype", "2");
            } else {
                parMap.put("viptype", "1");
            }
            // Only a successful result also fires the separate cz_success event; "czjg" is logged
            // for every result code.
            if ("1".equals(result)) {
                EventTracker.onEvent("cz_success");
            }
            StatisticsManager.getInstance().logEvent("czjg", parMap, "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Builds the growth-log map attached to a recharge. With a bookId it starts from that book's
     * params and adds the current JSON params only when origin or content_id is empty. Without one
     * it uses only the current JSON params. It then picks a recharge location, copies the stored
     * one-shot log values and clears them.
     */
    public HashMap<String, String> buildGhLogParams(String bookId) {
        HashMap<String, String> extraMap = new HashMap<String, String>();
        HashMap<String, String> ghLogParamsMap = null;
        String contentName = "";
        String contentType = "";
        String orgin = "";
        if (!TextUtils.isEmpty(bookId)) {
            ghLogParamsMap = ReportParamBuilder.addBookParams(view.getContext(), extraMap, bookId);
            // When both origin and content_id are present, the current JSON params are not merged,
            // so the book's own values stand.
            if (TextUtils.isEmpty(ghLogParamsMap.get("origin")) || TextUtils.isEmpty(ghLogParamsMap.get("content_id"))) {
                ghLogParamsMap = ReportParamBuilder.addCurrentJsonParams(ghLogParamsMap);
            }
            contentName = ghLogParamsMap.get("content_name");
            contentType = ghLogParamsMap.get("content_type");
            orgin = ghLogParamsMap.get("origin");
        } else {
            ghLogParamsMap = ReportParamBuilder.addCurrentJsonParams(extraMap);
            contentType = ghLogParamsMap.get("content_type");
            orgin = ghLogParamsMap.get("origin");
        }
        //充值位置
        String rechargeLocation;
        // Checks run in order. Content types "3", "5" and "14", or origin "ydq", give 阅读器. Next,
        // types "1" or "36", or channel_id "dialog_expo", give 活动. Anything else uses the channel
        // name. For example, type "2" with channel_id "dialog_expo" gives 活动, while type "5" gives
        // 阅读器 whatever the channel is.
        if ("3".equals(contentType) || "5".equals(contentType) || "14".equals(contentType)) {
            rechargeLocation = "阅读器";
        } else if ("ydq".equals(orgin)) {
            rechargeLocation = "阅读器";
        } else if ("1".equals(contentType) || "36".equals(contentType) || "dialog_expo".equals(ghLogParamsMap.get("channel_id"))) {
            rechargeLocation = "活动";
        } else {
            rechargeLocation = StatisticsManager.getChannelName(ghLogParamsMap.get("channel_id"));
        }

        // With an empty bookId, item_id and bid hold that empty or null value, and item_name stays
        // "" because contentName is only read when a bookId is present.
        ghLogParamsMap.put("item_id", bookId);
        ghLogParamsMap.put("item_name", contentName);
        ghLogParamsMap.put("action", "2");
        ghLogParamsMap.put("recharge_location", rechargeLocation);
        ghLogParamsMap.put("discount_rate", nullToEmpty(PrefsStore.getInstance().getLogRechargeDiscount()));
        ghLogParamsMap.put("button_name", nullToEmpty(PrefsStore.getInstance().getLogRechargeButtonName()));
        // Flags are written as "1" for true and "2" for false. A first install gives "1"; any
        // other install gives "2".
        ghLogParamsMap.put("is_batch_order", PrefsStore.getInstance().isLogRechargeBatchOrder() ? "1" : "2");//是否批量订阅
        ghLogParamsMap.put("is_install_first_time", !PrefsStore.getInstance().isFirstInstall() ? "2" : "1");//是否首次安装激活app

        if (!TextUtils.isEmpty(ghLogParamsMap.get("set_id"))) {
            ghLogParamsMap.put("set_id", ghLogParamsMap.get("set_id"));
        }
        if (!TextUtils.isEmpty(ghLogParamsMap.get("group_id"))) {
            ghLogParamsMap.put("group_id", ghLogParamsMap.get("group_id"));
        }
        ghLogParamsMap.put("bid", bookId);
        // getOperateFrom always yields "1". startRecharge then overwrites ext with "16" or "17".
        ghLogParamsMap.put("ext", getOperateFrom());
        // appendRequestParams returns the map that is logged and returned, so later puts must go
        // on that object.
        ghLogParamsMap = MelroroRequest.appendRequestParams(ghLogParamsMap);
        // The stored discount, button name and batch flag are reset only after they are copied.
        // Each value is therefore attached to one recharge and is not reused by the next.
        PrefsStore.getInstance().setLogRechargeDiscount("");
        PrefsStore.getInstance().setLogRechargeButtonName("");
        PrefsStore.getInstance().setLogRechargeBatchOrder(false);
        ALog.debug("getGhLogParams quick vipP", ghLogParamsMap.toString());
        return ghLogParamsMap;
    }

    /**
     * Returns false only for a null bean or an empty URL; every other case returns true. Plans
     * where isSdkQy is false get signtype "2" and show the pay tip with the URL. SDK plans show
     * nothing here and are only logged. Both are logged as a "cz"/"vipzdxf" event with the plan id
     * and bookid.
     */
    public final boolean launchVipUrl(VipOpenBeanInfo beanInfo, String planId, String bookId) {
        if (beanInfo == null || TextUtils.isEmpty(beanInfo.url)) {
            return false;
        }

        HashMap<String, String> extraMap = new HashMap<>();
        if (!beanInfo.isSdkQy()) {
            extraMap.put("signtype", "2");
            view.showPayTip(beanInfo.url);
        }
        extraMap.put("bookid", bookId);
        StatisticsManager.getInstance().logEvent("cz", "vipzdxf", planId, extraMap, "");
        return true;
    }

    /**
     * Logs a "cz"/"subtype" click event keyed by the bean's pay type, with ext "16" for super VIP
     * or "17" otherwise, and viptype "2" or "1". bean must be non-null; startRecharge checks this
     * before calling.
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
        StatisticsManager.getInstance().logEvent("cz", "subtype", bean.getType(), map, sourceTag);
    }

    /**
     * TextUtils.isEmpty covers both null and "", so null becomes "" and "abc" stays "abc".
     */
    public final String nullToEmpty(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The listener is stored before the guards, so even an early return replaces it. The guards
     * run in order: no network shows a toast; a null bean or a missing host activity returns with
     * no message. Only after the click is reported and the environment check passes does the
     * loading dialog appear.
     */
    public void startRecharge(SuperMoneyBean bean, final Listener listener, String bookId) {
        this.listener = listener;
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtils.showShortRes(R.string.net_error);
            return;
        }
        if (bean == null) {
            return;
        }
        if (view.getHostActivity() == null) {
            return;
        }
        reportRechargeClick(bean);
        //判断安装微信等客户端是否满足条件，版本是否达标
        final String rechargeType = bean.getType();
        // The WeChat install check runs only when the pay setting read with key 256 is non-zero.
        // Otherwise the flow goes straight to the loading dialog.
        if (UtilDzpay.getDefault().getSetting(view.getContext(), 256) != 0) {
            ALog.debug(" recharge_way = " + rechargeType);
            boolean rechargeEnvInvalid = isRechargeEnvInvalid(rechargeType);
            ALog.debug("rechargeEnvInvalid = " + rechargeEnvInvalid);
            if (rechargeEnvInvalid) {
                return;
            }
        }

        // The dialog cannot be cancelled by back or an outside touch, so it stays up until a
        // callback closes it through dismissLoading.
        final DialogLoading loading = new DialogLoading(view.getContext());
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);

        loading.setMessage(view.getContext().getString(R.string.recharge_loading));
        loading.show();

        // The base parameters come from RechargeContext. Product id, pay way, description, the VIP
        // price id as "extend", and plan_id from the bean are added on top.
        HashMap<String, String> params = RechargeContext.getInstance().buildParams(view.getContext(), "", null, null);
        params.put(RechargeMsgResult.PRODUCT_ID, bean.getId());
        params.put(RechargeMsgResult.RECHARGE_WAY, bean.getType());
        params.put(RechargeMsgResult.DESC, bean.getName());
        params.put("extend", bean.getVip_price_id());
        params.put("plan_id", bean.plan_id);
        // Falls back to the stored user id when the base parameters lack one.
        if (TextUtils.isEmpty(params.get(RechargeMsgResult.USER_ID))) {
            params.put(RechargeMsgResult.USER_ID, PrefsStore.initInstance(AppState.getContext()).getUserId());
        }
        RechargeAction action;
        action = RechargeAction.RECHARGE;
        RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int payStatus, Map map) {
                // The success count is incremented as soon as payment reports success, before the
                // server has confirmed the VIP.
                PrefsStore.initInstance(view.getContext()).incrementSuccessRecharge();

                //充值返回成功
                reportRechargeResult(rechargeType, "1", map, bean);
                String orderNum = (String) map.get("recharge_order_num");
                // The order number from the result map, not the orderId field, is what the VIP
                // check sends to the server.
                checkVipStatusDelayed(bean.isSuperVip(), orderNum, loading);
            }

            @Override
            public void onFail(Map map) {
                // A null failure map only closes the dialog: no error report, result event or
                // toast.
                if (map == null) {
                    dismissLoading(loading);
                    return;
                }
                String msg = ErrorMessageHolder.getMessage(map);
                if (!TextUtils.isEmpty(msg)) {
                    ALog.info("VipPresenter:::onFail:" + map.toString());
                }
                // The failure map is reported to ErrorReporter with the fixed tag 充值:开通超级VIP, and
                // the dialog is closed before any result is logged.
                ErrorReporter.report(view.getHostActivity(), null, map, 1, "充值:开通超级VIP");
                dismissLoading(loading);
                //充值返回失败

                if (!TextUtils.isEmpty((String) map.get("recharge_order_num"))
                        && !TextUtils.isEmpty((String) map.get("recharge_status"))
                        && !TextUtils.equals((String) map.get("recharge_status"), "6")) {
                    reportRechargeResult(rechargeType, "3", map, bean);
                }
                // The toast shows the ErrorMessageHolder text, which may be empty.
                ToastUtils.showShortGravity(msg);
            }


            @Override
            public void onRechargeStatus(int status, Map<String, String> map) {
                // Status updates go to onRechargeStatusChange, which logs results and may close
                // the dialog.
                onRechargeStatusChange(loading, status, map, rechargeType, bean);
                ALog.info("VipPresenter:::onRechargeStatus status:" + status);
            }

            @Override
            public void onStatusChange(int status, Map<String, String> params) {
                String statusChangeMsg = params.get("status_change_msg");
                // Pay types that PayTypeParser marks as no-countdown only change the dialog text.
                // All others show the text with a 60 * 1000 = 60000 ms countdown.
                if (PayTypeParser.isNoCountdownPay(rechargeType)) {
                    loading.setMessage(statusChangeMsg);
                } else {
                    loading.showWithCountdown(statusChangeMsg, 60 * 1000);
                }
            }
        }, action);

        // Built after the observer so the one-shot log values are read and cleared for this
        // recharge. ext is then replaced with "16" for super VIP or "17" otherwise.
        HashMap<String, String> rechargeGh = buildGhLogParams(bookId);
        if (bean.isSuperVip()) {
            rechargeGh.put("ext", "16");
        } else {
            rechargeGh.put("ext", "17");
        }
        // The growth-log map travels to the recharge call as JSON under the key
        // "recharge_gh_paramss".
        params.put("recharge_gh_paramss", EventMapConverter.toJson(rechargeGh));
        // RechargeManager receives the ordinal of RECHARGE as an int action code together with the
        // observer.
        RechargeManager.getInstance().recharge(view.getHostActivity(), params,
                action.ordinal(),
                observer);
    }

    /**
     * Schedules a server check with the arguments 3 and TimeUnit.SECONDS, then calls
     * BookApi.checkVip with the order number. The result decides between storing the VIP flag and
     * closing the screen, or showing a failure message. The loading dialog from startRecharge is
     * closed on every outcome of the check.
     */
    public void checkVipStatusDelayed(final boolean isSuperVip, final String orderId, final DialogLoading loading) {

        q5.cV_2.kn(3, TimeUnit.SECONDS).q(new functional.B_2<Long>() {
            @Override
            public void accept(Long aLong) {
                q5.cV_2.R(new q5.RV<VipCheckBean>() {
                    @Override
                    public void subscribe(q5.RM<VipCheckBean> emitter) {
                        try {
                            // payType is "2" for super VIP and "1" for a normal VIP.
                            String payType = isSuperVip ? "2" : "1";
                            emitter.onSuccess(BookApi.getInstance(view.getContext()).checkVip(orderId, payType));
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                }).f(o6.mfxszq.w())
                        .r(s5.mfxszq.mfxszq())
                        .mfxszq(new q5.av<VipCheckBean>() {
                            @Override
                            public void onSubscribe(t5.w d) {

                            }

                            @Override
                            public void onSuccess(VipCheckBean vipCheckBean) {

                                // The dialog is closed before the result is read, so success and
                                // failure both leave it dismissed.
                                dismissLoading(loading);

                                // Confirmed super VIP stores dz.is.super.vip = 1 and toasts a
                                // fixed string. Normal VIP stores dz.sp.is.vip = 1, prefers the
                                // server msg over the default text, refreshes the user profile and
                                // shows the message through the view.
                                if (vipCheckBean != null && vipCheckBean.isOpenSuccess()) {//充值成功
                                    String toast;
                                    if (isSuperVip) {
                                        PrefsStore.initInstance(AppState.getContext()).putInt("dz.is.super.vip", 1);
                                        toast = view.getContext().getString(R.string.open_super_vip_succ);
                                        ToastUtils.showShortGravity(toast);
                                    } else {
                                        PrefsStore.initInstance(AppState.getContext()).putInt("dz.sp.is.vip", 1);
                                        toast = vipCheckBean.msg;
                                        if (TextUtils.isEmpty(toast)) {
                                            toast = view.getContext().getString(R.string.open_vip_succ);
                                        }
                                        EventTracker.updateUserProfile();

                                        view.showMessage(toast);
                                    }

                                    // The activity is finished before the events are sent and the
                                    // listener is called, so those steps must not depend on the
                                    // view still showing.
                                    view.finishActivity();

                                    // Three EventBus messages go out: two addressed to activities
                                    // by name and one with an empty target.
                                    EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
                                    EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
                                    EventBusUtils.sendMessage(500001, "", null);
                                    if (listener != null) {
                                        // The listener receives status 0 and a null map, so
                                        // callers cannot read order data from this callback.
                                        listener.onSuccess(0, null);
                                    }
                                } else {
                                    String toast;
                                    // An unconfirmed or null result shows the server msg when
                                    // present, otherwise 开通失败，请稍候重试.
                                    if (vipCheckBean != null && !TextUtils.isEmpty(vipCheckBean.msg)) {
                                        toast = vipCheckBean.msg;
                                    } else {
                                        toast = "开通失败，请稍候重试";
                                    }
                                    view.showMessage(toast);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error closes the dialog and shows the generic failure text.
                                dismissLoading(loading);
                                view.showMessage("开通失败，请稍候重试");
                            }
                        });
            }
        });
    }

    /**
     * Closes the dialog only when it is non-null and showing, so the several failure paths can
     * each call it and a second call does nothing.
     */
    public final void dismissLoading(DialogLoading loading) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * 校验客户端安装是否正确，充值方式是否可用并提示
     * true 错误
     * false 正确
     */
    public final boolean isRechargeEnvInvalid(String rechargeType) {
        // Returns true only after showing a dialog, and the caller then aborts the recharge. Pay
        // types that are neither WeChat SDK nor WeChat WAP keep status 1 and return false. For
        // WeChat types, a missing com.tencent.mm package gives -2. An installed package on the SDK
        // type whose version compares below 1 gives -1.
        int status = 1;
        StringBuilder buffer = new StringBuilder();
        if (!PayTypeParser.isWechatSdkPay(rechargeType) && !PayTypeParser.isWechatWapPay(rechargeType)) {
            status = 1;
        } else {
            // Only used in the final debug log. It stays at this default when the package is found
            // but the type is WAP, because the version is read only for the SDK type.
            String installedWxVn = "0.0.0.xxx";//com.tencent.mm
            PackageManager pkgMgr = view.getContext().getPackageManager();
            try {
                PackageInfo packageInfo = pkgMgr.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
                if (packageInfo != null && PayTypeParser.isWechatSdkPay(rechargeType)) {
                    installedWxVn = packageInfo.versionName;
                    // A result below 1 from compareVersions against "6.0.2.xxx" is treated as too
                    // old; the WAP type skips this comparison.
                    int v = AppVersion.compareVersions(installedWxVn, "6.0.2.xxx", 3);
                    if (v < 1) {
                        status = -1;
                        String msg = "微信版本过低：versionName = " + packageInfo.versionName;
                        ALog.debug(msg);
                        buffer.append(msg);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                status = -2;
                e.printStackTrace();
                String msg = "未安装微信：包\"" + "com.tencent.mm" + "\"未找到";
                ALog.debug(msg);
                buffer.append(msg);
            }

            if (status < 0) {
                // Without any market app, one dialog saying WeChat is not installed is shown for
                // both -1 and -2, and its button only closes it.
                final List<String> marketApps = UtilDzpay.getDefault().getMarketApps(view.getContext());
                if (marketApps == null || marketApps.size() <= 0) {
                    final DialogPayCheck dialog = new DialogPayCheck(view.getContext());
                    dialog.setMessageText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    dialog.setNoticeText("若您已安装了微信，请先打开微信，然后返回本页面继续充值");
                    dialog.setConfirm("确定", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialog.show();
                    return true;
                } else {
                    // The install button tries MarketLauncher with the market list and opens a
                    // manual-install guide when that returns false. The first dialog is dismissed
                    // in either case.
                    if (status == -2) {
                        final DialogPayCheck dialog = new DialogPayCheck(view.getContext());
                        dialog.setMessageText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                        dialog.setNoticeText("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n2.如未安装微信请先安装微信后返回本页面继续充值");
                        dialog.setConfirm("安装微信", new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                if (!MarketLauncher.launchMarket(view.getContext(), "com.tencent.mm", marketApps)) {
                                    //如果找不到对应市场程序，弹出指导提示
                                    DialogPayCheck dialog2 = new DialogPayCheck(view.getContext());
                                    dialog2.setMessageText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                    dialog2.setNoticeText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                    dialog2.setConfirm("确定", new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            dialog2.dismiss();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                    dialog2.show();
                                }
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        dialog.show();
                        return true;
                    } else if (status == -1) {
                        final DialogPayCheck dialog = new DialogPayCheck(view.getContext());
                        dialog.setMessageText("微信版本过低，请升级微信至最新版或更换充值方式");
                        dialog.setNoticeText("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值");
                        dialog.setConfirm("升级微信", new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                if (!MarketLauncher.launchMarket(view.getContext(), "com.tencent.mm", marketApps)) {
                                    //如果找不到对应市场程序，弹出指导提示
                                    DialogPayCheck dialog2 = new DialogPayCheck(view.getContext());
                                    dialog2.setMessageText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                    dialog2.setNoticeText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                                    dialog2.setConfirm("确定", new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            dialog2.dismiss();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                    dialog2.show();
                                }
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        dialog.show();
                        return true;
                    }
                }
            }
            // Reached for WeChat types whose status stayed non-negative, before returning false.
            ALog.debug("已正确安装微信：" + "versionName = " + installedWxVn);
        }
        return false;
    }


    /**
     * Ignores a null map. Statuses 2 and 6 log results "2" and "4" and close the dialog. Statuses
     * 1, 3, 4 and 5 only set the log text, and any other status logs an empty message.
     */
    public final void onRechargeStatusChange(DialogLoading layout, int status, Map<String, String> map, String rechargeType, SuperMoneyBean bean) {
        if (map == null) return;
        String msg = "";
        switch (status) {
            case 1:
                msg = "开始下单";
                break;
            case 2:

                reportRechargeResult(rechargeType, "2", map, bean);//1成功，2下单失败，3支付失败，4通知错误

                dismissLoading(layout);
                msg = "下单失败";
                break;
            case 3:
                msg = "发起充值";
                break;
            case 4:
                msg = "订单通知开始";
                break;
            case 5:
                msg = "订单通知成功";
                break;
            case 6:
                reportRechargeResult(rechargeType, "4", map, bean);// "4": "通知错误",

                dismissLoading(layout);
                msg = "订单通知失败";
                break;
        }
        ALog.info("onRechargeStatus:" + msg);
    }
}
