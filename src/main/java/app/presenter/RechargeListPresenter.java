/*
 * Drives the recharge list screen: static entry points check the network, may prefetch the
 * recharge list, and launch RechargeListActivity with extras, while an instance bound to a
 * RechargeView2 reads those extras back, loads and shows the list, starts payments through
 * RechargeManager and reports each stage to statistics. The caller's Listener sits in the static
 * rechargeListener, so the result-notification methods of whichever instance is active report to
 * the listener stored last, until destroy or a source-1 finish clears it. Instance calls depend on
 * order: refreshBalance or onRechargeFailed must set intent before showRechargeDialog,
 * getOperateFromCode and fetchIntentRechargeList read it, and showRechargeDialog must fill params
 * before buttonRecharge writes into them. Background work runs on RxJava io threads and delivers
 * on the main thread, and its disposables are registered by key in the static requestTracker,
 * which destroy empties.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.LoginActivity;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.PaySuccessEquityAwardInfo;
import com.tormedex.bean.RechargeAwardInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeExtraParams;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.dialog.DialogPayCheck;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.net.MelroroRequest;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.service.NewInstallIntentService;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzrecharge.bean.OrderNotifyBeanInfo;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.comic.select.RechargeView2;
import app.core.CellRechargeRouter;
import app.core.AppVersion;
import app.core.BookDbHelper;
import app.core.LoginManager;
import app.core.LoginWayManager;
import app.core.MarketLauncher;
import app.core.NetworkUtils;
import app.core.OrderRecorder;
import app.core.PrefsStore;
import app.core.RechargeResultStore;
import app.core.ReportHelper;
import app.core.StatisticsHelper;
import app.analytics.EventTracker;
import app.analytics.ReaderEventReporter;
import app.analytics.RechargeConstants;
import app.analytics.ReportParamBuilder;
import app.analytics.StatisticsManager;
import app.cloud.BookPurchaseHelper;
import app.cloud.ErrorReporter;
import app.config.AppState;
import app.dialog.H5Dialog;
import app.reader.BookApi;
import app.widget.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import app.recharge.RechargeManager;
import app.error.ErrorMessageHolder;
import app.api.RechargeContext;
import app.recharge.util.PayTypeParser;
import rx.DisposableManager;
import app.util.EventMapConverter;
import app.http.TaskRunner;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Several RechargeView overrides do work other than their names: refreshBalance reads the launch
 * intent and trackId, showRechargeDialog parses the intent extras into fields, showWebDialog logs
 * the page view, showLoading and reloadRechargeList both refetch the list, showPaying may start
 * the new-install push, and isLoggedIn returns rechargeSucceeded.
 */
public class RechargeListPresenter implements RechargeView {

    /**
     * Filled only when rechargeTypeSource is 1, from the "bookId" entry of params at the end of
     * showRechargeDialog; otherwise it stays null and getBookId returns null.
     */
    public String bookId;
    public RechargeView2 view;

    /**
     * Request map handed to RechargeManager.recharge and wrapped into every RechargeMsgResult
     * built here; showRechargeDialog either adopts the intent's map or builds one, and
     * buttonRecharge rewrites per-click keys in it. buttonRecharge, reportRechargeClick and
     * reportClose read it without a null check, so showRechargeDialog must have run first.
     */
    public HashMap<String,String> params;
    /**
     * Static, so it survives the launching screen: startRechargeActivity stores the caller's
     * listener here and the activity's presenter later reports success or failure to it; destroy
     * and finishRechargeSuccess with source 1 set it back to null.
     */
    public static Listener rechargeListener;//回调
    public Intent intent;
    public String sourceWhere;
    /**
     * Created lazily on the first buttonRecharge and reused for later clicks; success, failure and
     * the finish paths dismiss it, and scheduleDialogDismiss lets the user cancel it after 20
     * seconds.
     */
    public DialogLoading loadingDialog;
    /**
     * Set once a success has been delivered to the observer; showMessage and showMessageAndFinish
     * check it so a success that was already reported is not sent again as a failure-less success
     * on close.
     */
    public boolean resultNotified = false;
    /**
     * Set by the buttonRecharge success callback; when the page closes before the success was
     * reported, showMessage turns it into a success notification instead of a 400 error.
     */
    public boolean rechargeSucceeded = false;
    /**
     * Amount of the recharge just made, taken from "recharge_this_time_sum"; while it is empty a
     * success closes the page at once, and once non-empty it keeps its value for later calls,
     * since nothing here resets it.
     */
    public String thisTimeSum = "";
    public String vouchersSum;

    public String operateFrom;//充值来源

    public String selectedCouponId;
    public String logCouponId;
    public String activityId;
    /**
     * Static and shared by every presenter: each request registers its disposable under a fixed
     * key, and destroy disposes everything registered, including requests started from the static
     * loadListAndOpen.
     */
    public static DisposableManager requestTracker = new DisposableManager();

    /**
     * Time of the last accepted recharge click in milliseconds, used by buttonRecharge to drop a
     * second click within 500 ms.
     */
    public long lastClickTime = 0L;

    //免充抽奖相关
    public int lotteryType = 0;//0 普通充值 1 免充抽奖

    public String trackId;
    /**
     * True when the intent's params carry "rechargelistpresenterimpl_packbook" equal to "1";
     * selects the pack order view in showRechargeDialog and the finishPackRechargeResult path
     * after a successful payment.
     */
    public boolean packBook;//是批量充值

    /**
     * Success map saved when the recharge-complete H5 dialog is shown instead of finishing;
     * dismissPayDialog later finishes the recharge with it.
     */
    public Map<String, String> cachedParams;
    /**
     * Set true on payment success and back to false on failure; showPaying starts the new-install
     * push only while it is false.
     */
    public boolean rechargeDone = false;
    public H5Dialog vipDialog;
    public String logSetId = "";//订单系列的标识
    public String logGroupId = "";//订单分组的标识
    public String logCcId = "";
    public boolean clickedRecharge = false;//是否有点击过充值
    public int rechargeTypeExtend;//充值拓展类型 用于区分弹窗拓展

    /**
     * Read from the "recharge_type_source" extra. Value 1 makes showRechargeDialog take bookId
     * from params, switches showLotOrderInfo to its seven-line layout and makes
     * finishRechargeSuccess clear the static listener; value 2 selects fontStatus=1 and page type
     * "14" for the completion dialog.
     */
    public int rechargeTypeSource;//充值拓展类型 用于区分来源 自定义

    public RechargeAction rechargeAction;//充值类型
    public RechargeListBeanInfo rechargeListInfo;
    /**
     * Updated from params "order_path" in showWebDialog and sent as "order_path" by showWebDialog
     * and trackRechargeResult, so the page view must be logged before results for the entry path
     * to appear in them.
     */
    public String orderPath = "";//下单入口参数

    public RechargeListPresenter(RechargeView2 view){
        this.view = view;
    }

    /**
     * 先请求充值列表，成功后再打开充值列表页
     */
    public static Disposable loadListAndOpen(final Context context, final Listener listener, final String operateFrom,
            final String sourceWhere, final int action, final HashMap<String, String> params, final String trackId,
            final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, final VipOpenListBeanInfo.VipOpenListBean vipOpenBean,
            final String couponId, final int rechargeType, final int rechargeTypeExtend, final int rechargeTypeSource,
            final RechargeExtraParams extraParams) {
        // The list request uses the caller's couponId with empty refresh arguments and page 0; an
        // exception is logged and becomes null, and an RxJava 2 emitter given null signals onError
        // instead, so a failed request ends in the error toast rather than in onNext.
        Observable<RechargeListBeanInfo> request = Observable.create(
                new ObservableOnSubscribe<RechargeListBeanInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<RechargeListBeanInfo> e) {
                        RechargeListBeanInfo info;
                        try {
                            info = BookApi.getInstance(AppState.getContext()).getRechargeList(couponId, "", "", 0);
                        } catch (Exception ex) {
                            ALog.printStackTrace(ex);
                            info = null;
                        }
                        e.onNext(info);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<RechargeListBeanInfo> observer = new DisposableObserver<RechargeListBeanInfo>() {
            @Override
            public void onNext(RechargeListBeanInfo info) {
                // A successful response either needs login, in which case the login screen is
                // forced and the recharge arguments are parked in LoginWayManager with pending
                // action 6, or opens the list page with the fetched info so the page can skip its
                // own request.
                if (info != null && info.isSuccess()) {
                    if (info.isNeedLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("is_force_login", true);
                        context.startActivity(intent);
                        LoginWayManager.getInstance().setPendingAction(6);
                        LoginWayManager.getInstance().setRechargeArgs(listener, action, sourceWhere, params, trackId, operateFrom, rechargeType, couponId);
                    } else {
                        startRechargeActivity(context, listener, action, sourceWhere, params, trackId, operateFrom,
                                lotOrderBean, vipOpenBean, info, couponId, rechargeType, rechargeTypeExtend,
                                rechargeTypeSource, extraParams);
                    }
                } else {
                    ToastUtils.showShortRes(2131755608);
                }
                // The loading dialog is shown in onStart and closed in both onNext and onError;
                // for a context that is not an IssActivity no dialog is shown or dismissed.
                if (context instanceof IssActivity) {
                    ((IssActivity) context).dissMissDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortRes(2131755608);
                if (context instanceof IssActivity) {
                    ((IssActivity) context).dissMissDialog();
                }
            }

            @Override
            public void onStart() {
                if (context instanceof IssActivity) {
                    ((IssActivity) context).showDialog();
                }
            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribe(observer);
        Disposable disposable = (Disposable) observer;
        // Registered under "getRechargeListDataInners" in the static tracker, so a later destroy
        // of any presenter cancels this prefetch; the same disposable is also returned to the
        // caller.
        requestTracker.addDisposable("getRechargeListDataInners", disposable);
        return disposable;
    }

    public static void openRechargeListByType(Context context, Listener listener, String operateFrom, String sourceWhere,
            int action, HashMap<String, String> params, String trackId, PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean,
            VipOpenListBeanInfo.VipOpenListBean vipOpenBean, String couponId, int rechargeTypeExtend, int rechargeTypeSource) {
        // Convenience overload that forwards with no RechargeExtraParams, so none of the log_* or
        // push_id extras are put on the intent.
        openRechargeList(context, listener, operateFrom, sourceWhere, action, params, trackId, lotOrderBean, vipOpenBean,
                couponId, rechargeTypeExtend, rechargeTypeSource, null);
    }

    public static void openRechargeList(Context context, Listener listener, String operateFrom, String sourceWhere,
            int action, HashMap<String, String> params, String trackId, PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean,
            VipOpenListBeanInfo.VipOpenListBean vipOpenBean, String couponId, int rechargeTypeExtend,
            int rechargeTypeSource, RechargeExtraParams extraParams) {
        // Without a network the no-network toast is shown and nothing opens.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showShortRes(2131755609);
            return;
        }
        // When the stored preference does not ask for a direct open, the list is fetched first and
        // the page opens only on success; otherwise the page opens with no list bean and loads the
        // list itself through fetchIntentRechargeList falling back to fetchRechargeList.
        if (!PrefsStore.initInstance(context).isDirectOpenRechargeList()) {
            loadListAndOpen(context, listener, operateFrom, sourceWhere, action, params, trackId, lotOrderBean,
                    vipOpenBean, couponId, 0, rechargeTypeExtend, rechargeTypeSource, extraParams);
        } else {
            startRechargeActivity(context, listener, action, sourceWhere, params, trackId, operateFrom, lotOrderBean,
                    vipOpenBean, null, couponId, 0, rechargeTypeExtend, rechargeTypeSource, extraParams);
        }
    }

    public static void startRechargeActivity(Context context, Listener listener, int action, String sourceWhere,
            HashMap<String, String> params, String trackId, String operateFrom,
            PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, VipOpenListBeanInfo.VipOpenListBean vipOpenBean,
            RechargeListBeanInfo info, String couponId, int rechargeType, int rechargeTypeExtend,
            int rechargeTypeSource, RechargeExtraParams extraParams) {
        // Packs every argument into extras for RechargeListActivity; showRechargeDialog and
        // fetchIntentRechargeList read them back under the same keys, so a key renamed here must
        // be renamed there too.
        Intent intent = new Intent(context, RechargeListActivity.class);
        RechargeListPresenter.rechargeListener = listener;
        // Required by Android when startActivity is called from a context that is not an Activity,
        // such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action", action);
        intent.putExtra("sourceWhere", sourceWhere);
        intent.putExtra("recharge_type", rechargeType);
        intent.putExtra("recharge_type_extend", rechargeTypeExtend);
        intent.putExtra("recharge_type_source", rechargeTypeSource);
        if (params != null) {
            intent.putExtra("params", params);
        }
        if (!TextUtils.isEmpty(trackId)) {
            intent.putExtra("trackId", trackId);
        }
        // A lot-order bean takes precedence: a VIP bean is attached only when no lot-order bean is
        // given, and only then is is_vip_open_recharge set, which selects the VIP branch in
        // showRechargeDialog.
        if (lotOrderBean != null) {
            intent.putExtra("orderSelect", lotOrderBean);
        } else if (vipOpenBean != null) {
            intent.putExtra("orderSelect", vipOpenBean);
            intent.putExtra("is_vip_open_recharge", true);
        }
        if (info != null) {
            intent.putExtra("recharge_list_bean", info);
        }
        // Put even when couponId is null; fetchRechargeList later sends selectedCouponId to the
        // server as read back from this extra.
        intent.putExtra("selectedCouponId", couponId);
        if (extraParams != null) {
            intent.putExtra("log_coupon_id", extraParams.couponId);
            intent.putExtra("log_act_id", extraParams.actId);
            intent.putExtra("logCcId", extraParams.ccId);
            intent.putExtra("logSetId", extraParams.setId);
            intent.putExtra("logGroupId", extraParams.groupId);
            intent.putExtra("push_id", extraParams.pushId);
        }
        intent.putExtra("operatefrom", operateFrom);
        context.startActivity(intent);
        // Type 1 opens with a bottom slide-in transition and returns before
        // IssActivity.showActivity, so only other types reach that call.
        if (rechargeType == 1) {
            if (context != null && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_hold);
            }
            return;
        }
        IssActivity.showActivity(context);
    }

    public static void openRechargeListForOrder(Context context, Listener listener, String operateFrom,
            String sourceWhere, int action, HashMap<String, String> params, String trackId,
            PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, VipOpenListBeanInfo.VipOpenListBean vipOpenBean,
            String couponId) {
        // Opens by type with both extension values 0 and no extra params.
        openRechargeListByType(context, listener, operateFrom, sourceWhere, action, params, trackId, lotOrderBean,
                vipOpenBean, couponId, 0, 0);
    }

    public static void openRechargeListDirect(Context context, Listener listener, String operateFrom,
            String sourceWhere, int action, HashMap<String, String> params, String trackId,
            PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, String couponId, int rechargeType) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showShortRes(2131755609);
            return;
        }
        // Skips the prefetch preference entirely and opens straight away with no VIP bean, no list
        // bean and both extension values 0.
        startRechargeActivity(context, listener, action, sourceWhere, params, trackId, operateFrom, lotOrderBean, null,
                null, couponId, rechargeType, 0, 0, null);
    }

    public static void openRechargeListForLot(Context context, Listener listener, String operateFrom,
            String sourceWhere, int action, HashMap<String, String> params, String trackId,
            PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, String couponId) {
        // Lot-order entry point with no VIP bean, routed through openRechargeListForOrder.
        openRechargeListForOrder(context, listener, operateFrom, sourceWhere, action, params, trackId, lotOrderBean,
                null, couponId);
    }

    /**
     * 展示支付结果
     *
     * @param map map
     */
    @Override
    public void showPayResult(Map map) {
        // Stores the amount from the map only when it is non-empty, so an empty or missing amount
        // leaves an earlier value in thisTimeSum.
        if (map != null && !TextUtils.isEmpty((String) map.get("recharge_this_time_sum"))) {
            thisTimeSum = (String) map.get("recharge_this_time_sum");
            if (!TextUtils.isEmpty((String) map.get("recharge_this_time_vouchers_sum"))) {
                String vouchers = (String) map.get("recharge_this_time_vouchers_sum");
            }
        }

        // In lottery mode success is reported without closing the page; otherwise the page
        // finishes only when no amount is known, e.g. a map without "recharge_this_time_sum" and
        // no earlier amount finishes at once.
        if (lotteryType == 1) {
            handleRechargeSuccess(map);
        } else {
            if (TextUtils.isEmpty(thisTimeSum)) {
                finishRechargeSuccess(map);
            }
        }
    }

    /**
     * 获取bookId
     *
     * @return String
     */
    @Override
    public String getBookId() {
        return bookId;
    }

    /**
     * 读取页面Intent及trackId
     */
    @Override
    public void refreshBalance() {
        // Must run before showRechargeDialog, getOperateFromCode and fetchIntentRechargeList,
        // which all dereference intent; a missing trackId is replaced by a newly created one so
        // every report of this page shares an id.
        intent = view.getHostActivity().getIntent();
        trackId = intent.getStringExtra("trackId");
        if (TextUtils.isEmpty(trackId)) {
            trackId = StatisticsManager.createTrackId();
        }
    }


    /**
     * 根据Intent初始化充值页数据
     */
    @Override
    public void showRechargeDialog() {
        // Copies the launch extras into fields, then picks one of three ways to build params: the
        // VIP-open branch, the lottery branch and the normal branch, which itself splits into pack
        // and lot-order views.
        selectedCouponId = intent.getStringExtra("selectedCouponId");
        logCouponId = intent.getStringExtra("log_coupon_id");
        activityId = intent.getStringExtra("log_act_id");
        rechargeTypeExtend = intent.getIntExtra("recharge_type_extend", 0);
        rechargeTypeSource = intent.getIntExtra("recharge_type_source", 0);
        int rechargeActionStr = intent.getIntExtra("action", 0);
        operateFrom = intent.getStringExtra("operatefrom");
        // lotteryType comes from the view rather than the intent and must be set here, before the
        // branch below reads it.
        lotteryType = this.view.getRechargeLotteryType();
        rechargeAction = RechargeAction.getByOrdinal(rechargeActionStr);
        Serializable obj = intent.getSerializableExtra("orderSelect");
        logSetId = intent.getStringExtra("logSetId");
        logGroupId = intent.getStringExtra("logGroupId");
        logCcId = intent.getStringExtra("logCcId");

        Serializable obj_para = intent.getSerializableExtra("params");

        boolean is_vipopen = intent.getBooleanExtra("is_vip_open_recharge", false);//true 是vip开通页面过来的

        // VIP-open entry reuses the intent's params map when it is a HashMap, otherwise builds a
        // "rechargeList" map, and shows the chosen VIP item, or null when the extra is of another
        // type.
        if (is_vipopen) {//vip开通页进入充值列表页
            if (obj_para != null && obj_para instanceof HashMap) {
                this.params = (HashMap<String, String>) obj_para;
            }

            if (this.params == null) {
                this.params = RechargeContext.getInstance().buildParams(this.view.getContext(), "rechargeList", null, null);
            }
            if (obj != null && obj instanceof VipOpenListBeanInfo.VipOpenListBean) {//vip开通页面选择的商品信息
                VipOpenListBeanInfo.VipOpenListBean vipOpenListBean = (VipOpenListBeanInfo.VipOpenListBean) obj;
                showVipOpenTopInfo(vipOpenListBean);
            } else {
                showVipOpenTopInfo(null);
            }

        } else {//充值列表页面进入充值列表页
            sourceWhere = intent.getStringExtra("sourceWhere");
            // In lottery mode params are always built fresh; the intent's map only supplies the
            // title, shown when non-empty, and the order info for the view.
            if (lotteryType == 1) {
                this.params = RechargeContext.getInstance().buildParams(this.view.getContext(), "rechargeList", null, null);
                if(obj_para!=null &&obj_para instanceof HashMap){
                    HashMap<String,String> mapData = (HashMap<String, String>) obj_para;
                    String title = mapData.get("title");
                    if(!TextUtils.isEmpty(title)){
                        view.setLotteryTitle(title);
                    }
                    view.setLotteryOrderInfo(mapData);
                }

            } else {
                if (obj_para != null && obj_para instanceof HashMap) {
                    this.params = (HashMap<String, String>) obj_para;
                    // packBook is true only for the exact string "1"; a missing key leaves it
                    // false.
                    packBook = "1".equals(params.get("rechargelistpresenterimpl_packbook"));
                }
                // Pack orders keep the intent's map unchanged, including any response keys, and
                // show the book JSON, remaining sum, unit and price from it.
                if (packBook) {
                    String booksjson = params.get("booksjson");
                    String remain_sum = params.get("remain_sum");
                    String price_unit = params.get("price_unit");//单位
                    String price = params.get("price");//价格
                    view.setPackOrderInfoView(booksjson, remain_sum, price_unit, price);
                } else {
                    PayLotOrderPageBeanInfo.LotOrderBean lotUnitPriceInfo = null;
                    if (obj != null && obj instanceof PayLotOrderPageBeanInfo.LotOrderBean) {
                        lotUnitPriceInfo = (PayLotOrderPageBeanInfo.LotOrderBean) obj;
                    }

                    showLotOrderInfo(lotUnitPriceInfo);

                    // The intent's map is reused after dropping "recharge_list_json", "errdes" and
                    // "err_code" so earlier response data is not sent with the new order; with no
                    // map one is built for "rechargeList".
                    if (obj_para != null && obj_para instanceof HashMap) {
                        this.params = (HashMap<String, String>) obj_para;
                        this.params.remove("recharge_list_json");
                        this.params.remove("errdes");
                        this.params.remove("err_code");
                    } else {
                        this.params = RechargeContext.getInstance().buildParams(this.view.getContext(), "rechargeList", null, null);
                    }
                }

            }
        }

        // The current user id from PrefsStore is written in every branch, overwriting any id the
        // intent carried.
        if(this.params!=null){
            this.params.put(RechargeMsgResult.KEY_USER_ID, PrefsStore.initInstance(this.view.getContext()).getUserId());
        }

        // With no stored user id an anonymous registration is started; its callbacks do nothing,
        // so the page goes on without waiting for it.
        if (TextUtils.isEmpty(PrefsStore.initInstance(AppState.getContext()).getUserId())) {
            LoginManager.getInstance().register(view.getContext(), new Listener() {
                @Override
                public void onSuccess(int requestId, Map<String, String> params) {

                }

                @Override
                public void onFail(Map<String, String> params) {

                }
            });
        }

        // Source 1 takes bookId from params, which getBookId then returns; other sources leave it
        // null.
        if (rechargeTypeSource == 1) {
            if (this.params != null) {
                bookId = this.params.get("bookId");
            }
        }
    }

    /**
     * Builds the text lines for the order-info block from balances kept in PrefsStore and the
     * lot-order bean; the view receives an array of seven lines for source 1 and five lines
     * otherwise.
     */
    public final void showLotOrderInfo(PayLotOrderPageBeanInfo.LotOrderBean lotUnitPriceInfo) {
        PrefsStore prefsStore = PrefsStore.initInstance(view.getContext());
        String vip_sp_symbol_unit = prefsStore.getRemainUnit();//看点单位
        int sp_balance = prefsStore.getRemainPrice();//看点余额
        int vouchers_balance = prefsStore.getVoucherValue();//礼券余额
        String sp_unit_price = prefsStore.getString("dz_sp_unit_price", "");//单次看价格

        String vouchers_symbol_unit = prefsStore.getVoucherUnit();//礼券单位

        // The source-1 layout ignores the bean: it shows balance, bonus balance in parentheses
        // only when above zero, two empty lines, the chapter price when one is stored, and the
        // fixed low-balance notice.
        if (rechargeTypeSource == 1) {
            String[] lotOrderInfo = new String[]{
                    "余额:",
                    sp_balance + vip_sp_symbol_unit + "",
                    "" + (vouchers_balance > 0 ? ("(" + vouchers_balance + vouchers_symbol_unit + ")") : ""),
                    "",
                    "",
                    !TextUtils.isEmpty(sp_unit_price) ? "本章为收费章节，价格：" + sp_unit_price + "看点/章" : "",
                    "当前余额不足，请充值后阅读"

            };
            view.setLotOrderViewInfos(lotOrderInfo);
        } else {
            if (lotUnitPriceInfo != null) {
                // A bean with afterNum 1, or no bean at all, hides the info view instead of
                // filling it.
                if (1 == lotUnitPriceInfo.afterNum) {
                    //不显示
                    view.setInfoViewStatus(View.GONE);
                } else {
                    String needRecharge = "";
                    if (!TextUtils.isEmpty(lotUnitPriceInfo.discountTips) && !TextUtils.isEmpty(lotUnitPriceInfo.discountPrice)) {
                        try {
                            // Shortfall is discount price minus both balances, e.g. price "120",
                            // balance 50 and bonus 30 give 40 plus the unit; a non-numeric price
                            // makes parseInt throw and leaves the line empty.
                            needRecharge = "当前看点不足，还需充值：" + (Integer.parseInt(lotUnitPriceInfo.discountPrice) - sp_balance - vouchers_balance) + vip_sp_symbol_unit;
                        } catch (Exception e) {
                            needRecharge = "";
                        }
                    }
                    // The balance lines test a string that always contains the number, so they are
                    // shown even at zero, while the payable line is null rather than empty when
                    // discountTips is missing.
                    String[] lotOrderInfo = new String[]{
                            !TextUtils.isEmpty(lotUnitPriceInfo.tips) ? "订购章节：" + lotUnitPriceInfo.tips : "",
                            !TextUtils.isEmpty(sp_balance + vip_sp_symbol_unit) ? "看点余额：" + (sp_balance + vip_sp_symbol_unit) : "",
                            !TextUtils.isEmpty(vouchers_balance + vouchers_symbol_unit) ? "赠送看点余额：" + (vouchers_balance + vouchers_symbol_unit) : "",
                            !TextUtils.isEmpty(lotUnitPriceInfo.discountTips) ? "应付看点：" + lotUnitPriceInfo.discountTips : null,
                            needRecharge,
                    };
                    view.setLotOrderViewInfos(lotOrderInfo);
                }
            } else {
                //不显示
                view.setInfoViewStatus(View.GONE);
            }
        }
    }


    /**
     * vipOpenListBean  vip充值列表  vip开通页过来显示
     *
     * @param vipOpenListBean vip开通页面过来信息
     */
    public final void showVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean vipOpenListBean) {
        view.setVipOpenTopInfo(vipOpenListBean);
    }



    /**
     * 显示充值列表
     */
    public final void showRechargeList() {
        // In lottery mode a list that does not match the lottery ends the flow through
        // lotteryFailed; otherwise the list goes to the view and its pay types are counted for
        // statistics, which reads rechargeListInfo, so the callers set it first.
        if (lotteryType == 1) {//免充抽奖
            if (rechargeListInfo != null && !rechargeListInfo.matchLottery()) {
                view.lotteryFailed();
                return;
            }

        }
        //刷新充值数据
        view.setRechargeList(rechargeListInfo);
        reportRechargeListSum(rechargeListInfo.getRechargeBeanList());
    }

    /**
     * 上报充值页曝光
     */
    @Override
    public void showWebDialog() {
        // Chooses the reported bid: a pack order with a commodity id reports that id without book
        // parameters, a bookId adds book parameters, and with neither the current JSON parameters
        // are added and bid stays empty.
        HashMap<String, String> paramsReport = new HashMap<String, String>();
        String bid = "";
        if (params != null) {
            if ("1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id"))) {
                bid = params.get("commodity_id");
            } else {
                if (!TextUtils.isEmpty(params.get("bookId"))) {
                    bid = params.get("bookId");
                    paramsReport = ReportParamBuilder.addBookParams(view.getHostActivity(), paramsReport, bid);
                } else {
                    paramsReport = ReportParamBuilder.addCurrentJsonParams(paramsReport);
                }
            }

            // A non-empty "order_path" replaces the field, which trackRechargeResult also sends
            // later.
            if (!TextUtils.isEmpty(params.get("order_path"))) {
                orderPath = params.get("order_path");
            }
        }

        paramsReport.put("ext", getOperateFromCode());
        paramsReport.put("order_path", orderPath);//添加下单入口来源
        paramsReport.put("bid", bid);
        StatisticsManager.getInstance().logPageView(view.getHostActivity(), paramsReport, trackId);
    }

    /**
     * 整本充值 充值成功刷新界面
     *
     * @param payMap pay接口返回的msg.obj
     */
    public final void finishPackRechargeResult(Map payMap) {
        // Forces "pack_status" to "200" and sends the result with what 311 through update, then
        // marks the result as delivered, closes the loading dialog and finishes the page.
        RechargeObserver manager = new RechargeObserver(view.getContext(), rechargeListener, rechargeAction);
        payMap.remove("pack_status");
        payMap.put("pack_status", "200");
        RechargeMsgResult result = new RechargeMsgResult(payMap);
        result.what = 311;
        result.errType.setErrCode(rechargeAction, 0);
        manager.update(result);
        resultNotified = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        this.view.finishActivity();
    }

    /**
     * 通知充值结果并关闭页面（无动画）
     *
     * @param msg 消息
     */
    @Override
    public void showMessage(String msg) {
        // Before closing, an unreported success is delivered as success; otherwise a result with
        // what 400, error level 2 for the current action and the message in "more_desc" is sent.
        // This needs rechargeAction and params from showRechargeDialog; lottery pages close
        // through the view, other pages finish without animation.
        if (rechargeSucceeded && !resultNotified) {
            notifySuccess(params);
        } else {
            RechargeObserver manager = new RechargeObserver(view.getContext(), rechargeListener, rechargeAction);
            RechargeMsgResult result = new RechargeMsgResult(params);
            result.what = 400;
            result.errType.setErrCode(rechargeAction.actionCode(), 2);
            result.map.put("more_desc", msg);
            manager.update(result);
        }

        if (lotteryType == 1) {
            view.closedCurrentPage();
        } else {
            this.view.finishActivityNoAnim();
        }

    }

    /**
     * 通知充值结果并关闭页面
     *
     * @param msg 消息
     */
    @Override
    public void showMessageAndFinish(String msg) {
        // Same notification as showMessage; the only difference is that non-lottery pages finish
        // with the normal animation.
        if (rechargeSucceeded && !resultNotified) {
            notifySuccess(params);
        } else {
            RechargeObserver manager = new RechargeObserver(view.getContext(), rechargeListener, rechargeAction);
            RechargeMsgResult result = new RechargeMsgResult(params);
            result.what = 400;
            result.errType.setErrCode(rechargeAction.actionCode(), 2);
            result.map.put("more_desc", msg);
            manager.update(result);
        }

        if (lotteryType == 1) {
            view.closedCurrentPage();
        } else {
            this.view.finishActivity();
        }
    }

    /**
     * Wraps the params in a success result with what 200 and error code 0 for the current action;
     * any exception is printed and swallowed so the caller still closes the page, leaving
     * resultNotified false in that case.
     */
    public final void notifySuccess(Map payMap) {
        try {
            RechargeObserver manager = new RechargeObserver(view.getContext(), rechargeListener, rechargeAction);
            RechargeMsgResult result = new RechargeMsgResult(payMap);
            result.errType.setErrCode(rechargeAction, 0);
            result.what = 200;
            manager.onSuccess(result);
            resultNotified = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void referencePay() {
        view.referencePay();
    }

    /**
     * 获取充值来源类型
     *
     * @return 充值来源类型
     */
    @Override
    public int getPayType() {
        return rechargeTypeSource;
    }

    /**
     * 满足条件时启动新装服务
     */
    @Override
    public void showPaying() {
        // Starts the new-install push with argument 4 only on a first install, when the feature is
        // enabled, while no recharge has succeeded on this page, and once per process, as the
        // started flag is set right after.
        if (PrefsStore.getInstance().isFirstInstall()) {
            if (AppState.newInstallEnabled) {
                if (!rechargeDone) {
                    if (!AppState.newInstallStarted) {
                        NewInstallIntentService.startNewInstallPush(view.getContext(), 4);
                        AppState.newInstallStarted = true;
                    }
                }
            }
        }
    }

    /**
     * 启动新装服务
     */
    public final void startInstallService() {
        // Starts the same push with argument 5 and none of the checks that showPaying applies.
        NewInstallIntentService.startNewInstallPush(view.getContext(), 5);

    }

    /**
     * 读取页面Intent
     */
    @Override
    public void onRechargeFailed() {
        intent = view.getHostActivity().getIntent();
    }

    /**
     * 获取充值入口来源的code
     *
     * @return code
     */
    public String getOperateFromCode() {
        // Re-reads "operatefrom" from the intent on each call and overwrites operateFrom, so
        // intent must be set; any value not listed, including null, gives the default "7", and
        // both EXT1 constants map to "1".
        operateFrom = intent.getStringExtra("operatefrom");
        String code = "7";//默认是7

        if (TextUtils.equals(operateFrom, RechargeConstants.EXT1_SOURCE) || TextUtils.equals(operateFrom, RechargeConstants.EXT1_SOURCE_ALT)) {
            code = "1";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.EXT2_SOURCE)) {
            code = "2";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.EXT3_SOURCE)) {
            code = "3";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.EXT4_SOURCE)) {
            code = "4";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.EXT5_SOURCE)) {
            code = "5";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.EXT7_SOURCE)) {
            code = "7";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.EXT8_SOURCE)) {
            code = "8";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.EXT10_SOURCE)) {
            code = "10";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.EXT12_SOURCE)) {
            code = "12";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.EXT13_SOURCE)) {
            code = "13";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.EXT14_SOURCE)) {
            code = "14";
        } else if (TextUtils.equals(operateFrom, RechargeConstants.EXT15_SOURCE)) {
            code = "15";
        } else if (TextUtils.equals(operateFrom, "AudioPartActivity")) {
            code = "20";
        }

        return code;
    }

    /**
     * 上报点击充值时的支付方式
     *
     * @param rechargeType 充值类型
     */
    public void reportRechargeClickType(String rechargeType, String webUrl) {
        // Logs a click event only for pay types that PayTypeParser maps to 5 or 13, with the
        // second argument as the event value; buttonRecharge passes the item name there.
        if (!TextUtils.isEmpty(rechargeType)) {
            int payType = PayTypeParser.getPayType(rechargeType);
            switch (payType) {
                case 5:
                    StatisticsHelper.logErrorEvent(view.getContext(), "recharge_click_wechat_sdk_pay", webUrl, 1);
                    break;
                case 13:
                    StatisticsHelper.logErrorEvent(view.getContext(), "recharge_click_wechat_wap_pay", webUrl, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上报充值成功类型
     *
     * @param rechargeType 充值类型
     */
    public void reportRechargeSuccessPayType(String rechargeType) {
        // Counts a successful payment for the same two pay types, using sourceWhere as the event
        // value.
        if (!TextUtils.isEmpty(rechargeType)) {
            int payType = PayTypeParser.getPayType(rechargeType);
            switch (payType) {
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
     * 上报充值列表里面的支付方式
     *
     * @param rechargeList 充值列表
     */
    public void reportRechargeListSum(List<RechargeListBean> rechargeList) {
        // One event per list entry whose type maps to 5 or 13, so a list with three matching
        // entries logs three events; null entries and empty types are skipped.
        if (rechargeList != null && rechargeList.size() > 0) {
            int num = rechargeList.size();
            for (int i = 0; i < num; i++) {
                RechargeListBean p = rechargeList.get(i);
                if (p != null) {
                    if (!TextUtils.isEmpty(p.getType())) {
                        int payType = PayTypeParser.getPayType(p.getType());
                        switch (payType) {
                            case 5:
                                StatisticsHelper.logErrorEvent(view.getContext(), "recharge_list_sum_wechat_sdk_pay", sourceWhere, 1);
                                break;
                            case 13:
                                StatisticsHelper.logErrorEvent(view.getContext(), "recharge_list_sum_wechat_wap_pay", sourceWhere, 1);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }


    /**
     * 20秒后允许取消加载框
     */
    public final void scheduleDialogDismiss() {
        // After 20 seconds the still-showing loading dialog becomes cancelable, provided the host
        // activity exists and is not finishing; the task is registered so destroy can cancel it.
        Disposable disposable = TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing() && view.getHostActivity() != null
                        && !view.getHostActivity().isFinishing()) {
                    loadingDialog.setCancelable(true);
                    loadingDialog.setCanceledOnTouchOutside(true);
                }
            }
        }, 20 * 1000L);
        requestTracker.addDisposable("dialogDelayDismiss", disposable);
    }


    /**
     * 检测微信支付环境
     *
     * @param errMsg 支付方式
     * @return 环境不可用时返回true
     */
    public final boolean checkWechatEnvironment(String errMsg) {
        // Returns true when the payment must stop because the pay type needs the package
        // com.tencent.mm and it is missing or too old; pay types outside the two PayTypeParser
        // checks return false straight away.
        boolean RUN_MARKET = false;
        boolean checkVersionPackage = true;

        StringBuilder log = new StringBuilder();

        //版本和包名验证
        if (PayTypeParser.isWechatSdkPay(errMsg) || PayTypeParser.isWechatWapPay(errMsg)) {
            String versionName = "0.0.0.xxx";
            PackageManager packageManager = view.getContext().getPackageManager();
            try {
                //微信包名验证
                PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);//获取signature
                if (packageInfo != null) {
                    //微信sdk微信版本验证
                    if (PayTypeParser.isWechatSdkPay(errMsg)) {
                        versionName = packageInfo.versionName;
                        // Only the SDK pay type checks the version; when compareVersions against
                        // "6.0.2.xxx" with depth 3 returns less than 1 the installed version is
                        // treated as too low.
                        if (AppVersion.compareVersions(versionName, "6.0.2.xxx", 3) < 1) {
                            log.append("微信版本过低：versionName = " + packageInfo.versionName);
                            ALog.info("微信版本过低：versionName = " + packageInfo.versionName);

                            checkVersionPackage = false;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                checkVersionPackage = false;
                RUN_MARKET = true;
                ALog.info("未安装微信：包\"com.tencent.mm\"未找到");
                log.append("未安装微信：包\"com.tencent.mm\"未找到");
            }
            // Each failure shows a dialog and returns true: install or upgrade prompts when at
            // least one market app is found, otherwise a plain notice with no market action.
            if (!checkVersionPackage) {
                //提示不能支付，有应用商店时引导安装或升级微信
                final List marketApps = UtilDzpay.getDefault().getMarketApps(view.getContext());
                if (marketApps != null && marketApps.size() > 0) {
                    if (RUN_MARKET) {
                        final DialogPayCheck payCheck1 = new DialogPayCheck(view.getContext());
                        payCheck1.setMessageText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                        payCheck1.setNoticeText("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n" +
                                "2.如未安装微信请先安装微信后返回本页面继续充值");
                        final String pkgName = "com.tencent.mm";
                        payCheck1.setConfirm("安装微信", new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View view2) {
                                // If no market app can be launched a second dialog asks for a
                                // manual install; the inner dialog variable shadows the outer one
                                // only inside this block, so the dismiss after it closes the outer
                                // prompt in both cases.
                                if (!MarketLauncher.launchMarket(view.getContext(), pkgName, marketApps)) {//直接去应用商店
                                    final DialogPayCheck payCheck1 = new DialogPayCheck(view.getContext());
                                    payCheck1.setMessageText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                    payCheck1.setNoticeText("请使用浏览器打开微信官网，下载微信客户端\n" +
                                            "建议在wifi环境下安装微信\n" +
                                            "安装完成后，然后返回本页面继续充值");
                                    payCheck1.setConfirm("确定", new View.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(View v) {
                                            payCheck1.dismiss();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                    payCheck1.show();
                                }
                                payCheck1.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view2);
                            }
                        });
                        payCheck1.show();
                    } else {
                        final DialogPayCheck payCheck1 = new DialogPayCheck(view.getContext());
                        payCheck1.setMessageText("微信版本过低，请升级微信至最新版或更换充值方式");
                        payCheck1.setNoticeText("建议在wifi环境下升级微信\n" +
                                "升级完成后，请返回应用重新点击充值即可进行微信充值");
                        final String pkgName = "com.tencent.mm";

                        payCheck1.setConfirm("升级微信", new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View view2) {
                                if (!MarketLauncher.launchMarket(view.getContext(), pkgName, marketApps)) {//直接去应用商店
                                    final DialogPayCheck payCheck1 = new DialogPayCheck(view.getContext());
                                    payCheck1.setMessageText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                    payCheck1.setNoticeText("请使用浏览器打开微信官网，下载微信客户端\n" +
                                            "建议在wifi环境下安装微信\n" +
                                            "安装完成后，然后返回本页面继续充值");
                                    payCheck1.setConfirm("确定", new View.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(View v) {
                                            payCheck1.dismiss();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                    payCheck1.show();
                                }
                                payCheck1.dismiss();

                                SensorsDataAutoTrackHelper.trackViewOnClick(view2);
                            }
                        });
                        payCheck1.show();
                    }

                } else {
                    final DialogPayCheck payCheck1 = new DialogPayCheck(view.getContext());
                    payCheck1.setMessageText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    payCheck1.setNoticeText("若您已安装了微信，请先打开微信，然后返回本页面继续充值");
                    payCheck1.setConfirm("确定", new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            payCheck1.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    payCheck1.show();
                }
                return true;
            }
            // Reached only when the package is present and, for the SDK type, new enough; the
            // logged version stays "0.0.0.xxx" for the wap type because only the SDK branch reads
            // it.
            ALog.info("已正确安装微信：versionName = " + versionName);
        }
        return false;
    }

    /**
     * 上报充值列表曝光
     */
    @Override
    public void trackListSum() {
        // Skipped when sourceWhere is empty, which is the case on lottery and VIP-open pages where
        // showRechargeDialog does not read it.
        if (!TextUtils.isEmpty(sourceWhere)) {
            StatisticsHelper.logErrorEvent(view.getContext(), "recharge_list_sum", sourceWhere, 1);
        }
    }

    /**
     * 从服务端获取充值列表信息
     */
    public void reloadRechargeList() {
        fetchRechargeList("", "", 0);
    }

    public final void reportRechargeClick(RechargeMoneyBean rechargeMoneyBean, String couponId) {

        // Builds the "cz" click event: bid is the commodity id for a pack order with one, else the
        // bookId, else empty; web_id is added from the current report JSON when present.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("money", rechargeMoneyBean.getName());
        String bid = "";
        if ("1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id"))) {
            bid = params.get("commodity_id");
        } else {
            if (!TextUtils.isEmpty(params.get("bookId"))) {
                bid = params.get("bookId");
            }
        }

        if (ReportHelper.currentJson != null) {
            String webId = ReportHelper.currentJson.optString("web_id");
            if (!TextUtils.isEmpty(webId)) {
                hashMap.put("web_id", webId);
            }
        }

        hashMap.put("bid", bid);
        hashMap.put("ext", getOperateFromCode());
        hashMap.put("coupon_id", couponId);
        hashMap.put("coupon_status", view.getLogCouponStatus());

        hashMap.put("cztype", "" + rechargeMoneyBean.recharge_type);

        //添加VIP购买字段
        if (rechargeMoneyBean.isSuperVip()) {
            // A super VIP item overrides the book fields: bid becomes empty, ext becomes "16" in
            // place of the source code, and the deadline, price and viptype "1" are added.
            hashMap.put("money", rechargeMoneyBean.getName());
            hashMap.put("bid", "");
            hashMap.put("time", rechargeMoneyBean.getDeadline());
            hashMap.put("price", rechargeMoneyBean.getName());
            hashMap.put("ext", "16");
            hashMap.put("viptype", "1");
        }

        StatisticsManager.getInstance().logEvent("cz", "subtype", rechargeMoneyBean.getType(), hashMap, trackId);
    }

    /**
     * 构建充值上报参数
     */
    public HashMap<String, String> buildRechargeParams() {
        // Builds the report map that buttonRecharge and vipRecharge send as "recharge_gh_paramss"
        // and that trackRechargeResult logs; with null params only bid "" and ext are set.
        HashMap<String, String> mapForReport = new HashMap<String, String>();
        String bid;
        if (params != null) {
            String itemName;
            String contentType;
            if ("1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id"))) {
                bid = params.get("commodity_id");
                mapForReport = ReportParamBuilder.addCurrentJsonParams(mapForReport);
                itemName = "";
                contentType = "";
            } else if (!TextUtils.isEmpty(params.get("bookId"))) {
                bid = params.get("bookId");
                mapForReport = ReportParamBuilder.addBookParams(view.getContext(), mapForReport, bid);

                //缺少来源信息时补充通用参数
                if (TextUtils.isEmpty(mapForReport.get("origin")) || TextUtils.isEmpty(mapForReport.get("content_id"))) {
                    mapForReport = ReportParamBuilder.addCurrentJsonParams(mapForReport);
                }

                itemName = mapForReport.get("content_name");
                contentType = mapForReport.get("content_type");
            } else {
                mapForReport = ReportParamBuilder.addCurrentJsonParams(mapForReport);
                contentType = mapForReport.get("content_type");
                bid = "";
                itemName = "";
            }

            ALog.debug("MelroroRequest", mapForReport.toString());

            // Content types "3", "5" and "14", or origin "ydq", count as the reader; types "1" and
            // "36" or channel "dialog_expo" count as activity; otherwise the channel name is
            // looked up from channel_id and falls back to the map's channel_name.
            boolean match = "3".equals(contentType) || "5".equals(contentType) || "14".equals(contentType);//是否是阅读器
            //如果是反向匹配的也是阅读器
            match = match || "ydq".equals(mapForReport.get("origin"));

            String rechargeLocation;
            if (match) {
                rechargeLocation = "阅读器";
            } else if ("1".equals(contentType) || "36".equals(contentType)) {
                rechargeLocation = "活动";
            } else if ("dialog_expo".equals(mapForReport.get("channel_id"))) {
                rechargeLocation = "活动";
            } else {
                rechargeLocation = StatisticsManager.getChannelName(mapForReport.get("channel_id"));
                if (TextUtils.isEmpty(rechargeLocation)) {
                    rechargeLocation = mapForReport.get("channel_name");
                }
            }

            mapForReport.put("item_id", bid);
            mapForReport.put("item_name", itemName);

            // Set and group ids from the fetched list win over those already in the map; when the
            // list has none the map's own value is kept.
            if (rechargeListInfo != null && !TextUtils.isEmpty(rechargeListInfo.setId)) {
                mapForReport.put("set_id", rechargeListInfo.setId);
            } else {
                if (!TextUtils.isEmpty(mapForReport.get("set_id"))) {
                    mapForReport.put("set_id", mapForReport.get("set_id"));
                }
            }

            if (rechargeListInfo != null && !TextUtils.isEmpty(rechargeListInfo.groupId)) {
                mapForReport.put("group_id", rechargeListInfo.groupId);
            } else {
                if (!TextUtils.isEmpty(mapForReport.get("group_id"))) {
                    mapForReport.put("group_id", mapForReport.get("group_id"));
                }
            }


            mapForReport.put("action", "2");
            mapForReport.put("recharge_location", rechargeLocation);
            mapForReport.put("push_id", this.getPushId());

            // Discount rate, button name and batch flag are read from PrefsStore and then cleared
            // below, so they appear in the first call only; trackRechargeResult calls this method
            // again and then reports them empty.
            mapForReport.put("discount_rate", nullToEmpty(PrefsStore.getInstance().getLogRechargeDiscount()));
            mapForReport.put("button_name", PrefsStore.getInstance().getLogRechargeButtonName());
            mapForReport.put("is_batch_order", PrefsStore.getInstance().isLogRechargeBatchOrder() ? "1" : "2");
            mapForReport.put("is_install_first_time", PrefsStore.getInstance().isFirstInstall() ? "1" : "2");

        } else {
            bid = "";
        }

        mapForReport.put("bid", bid);
        mapForReport.put("ext", getOperateFromCode());
        // The request parameters are appended to the report map and the result is returned, which
        // is never null in the shown code.
        HashMap<String, String> requestParams = MelroroRequest.appendRequestParams(mapForReport);


        PrefsStore.getInstance().setLogRechargeDiscount("");
        PrefsStore.getInstance().setLogRechargeButtonName("");
        PrefsStore.getInstance().setLogRechargeBatchOrder(false);
        return requestParams;
    }


    /**
     * 获取书籍详情并保存到本地
     */
    @Override
    public void showPayItems(final List<String> ids){

        // Runs off the main thread; when the server status is "0" each returned book's chapters
        // and details are saved and a BookInfo with only the id is inserted into the book
        // database, and any exception is printed and dropped.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    BookDetailListBeanInfo listBeanInfo = BookApi.getInstance(view.getContext()).getBookDetails(ids);
                    if (listBeanInfo != null && listBeanInfo.publicBean != null && "0".equals(listBeanInfo.publicBean.getStatus())) {
                        List<BookInfoResBeanInfo.BookInfoResBean> listBookDetailBean = listBeanInfo.listBookDetailBean;
                        if (listBookDetailBean != null && listBookDetailBean.size() > 0) {

                            for (BookInfoResBeanInfo.BookInfoResBean bookDetail : listBookDetailBean) {
                                if (bookDetail != null) {
                                    BookPurchaseHelper.saveBookInfo(view.getContext(), bookDetail.getBookChapterBeanList(), bookDetail.getBookDetailInfoResBean(), true, null);
                                    BookInfo bookInfo = new BookInfo();
                                    bookInfo.bookid = bookDetail.getBookDetailInfoResBean().bookId;
                                    BookDbHelper.insertBook(view.getContext(), bookInfo);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 获取支付成功后的权益奖励
     *
     * @param map 成功数据
     */
    public final void fetchPaySuccessEquityAward(Map map) {
        // Requests the equity award for the order number, or for an empty string when the map
        // lacks it or the value is not a String; the request runs on an io thread and is
        // registered so destroy cancels it.
        String orderNum = "";
        if (map != null) {
            try {
                orderNum = nullToEmpty((String) map.get("recharge_order_num"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final String finalOrderNum = orderNum;
        Observable<PaySuccessEquityAwardInfo> request = Observable.create(
                new ObservableOnSubscribe<PaySuccessEquityAwardInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<PaySuccessEquityAwardInfo> e) {

                        PaySuccessEquityAwardInfo paySuccessEquityAwardInfo = null;
                        try {
                            paySuccessEquityAwardInfo = BookApi.getInstance(view.getContext()).getPaySuccessEquity(finalOrderNum);
                        } catch (Exception ex) {
                            ALog.printStackTrace(ex);
                        }
                        e.onNext(paySuccessEquityAwardInfo);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<PaySuccessEquityAwardInfo> observer = new DisposableObserver<PaySuccessEquityAwardInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(PaySuccessEquityAwardInfo paySuccessEquityAwardInfo) {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        };

        request.subscribe(observer);
        Disposable disposable2 = (Disposable) observer;
        requestTracker.addDisposable("getPaySuccessEquityAwardInfo", disposable2);
    }


    public String nullToEmpty(String order) {
        return order == null ? "" : order;
    }


    /**
     * 是否已充值成功
     *
     * @return boolean
     */
    @Override
    public boolean isLoggedIn() {
        // Reports rechargeSucceeded, which only the buttonRecharge success callback sets.
        return rechargeSucceeded;
    }


    /**
     * 重新加载充值列表
     */
    @Override
    public void showLoading() {
        // Always refetches from the server with empty refresh arguments and page 0, ignoring any
        // list carried in the intent.
        fetchRechargeList("", "", 0);
    }

    /**
     * 从服务端获取充值列表
     *
     * @param refreshWay 刷新方式
     * @param refreshId  刷新的id
     * @param page       页面
     */
    public final void fetchRechargeList(final String refreshWay, final String refreshId, final int page) {
        // Sends selectedCouponId with the refresh way, id and page; a thrown request gives null,
        // which RxJava 2 turns into onError and so into the network error view.
        Observable<RechargeListBeanInfo> request = Observable.create(
                new ObservableOnSubscribe<RechargeListBeanInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<RechargeListBeanInfo> e) {

                        RechargeListBeanInfo info = null;
                        try {
                            info = BookApi.getInstance(AppState.getContext()).getRechargeList(selectedCouponId,
                                    refreshWay, refreshId, page);
                        } catch (Exception ex) {
                            ALog.printStackTrace(ex);
                        }
                        e.onNext(info);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<RechargeListBeanInfo> observer = new DisposableObserver<RechargeListBeanInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(RechargeListBeanInfo errorInfo) {
                if (errorInfo != null && errorInfo.isSuccess()) {
                    // A login-required answer forces login, parks the recharge arguments with
                    // action RECHARGE, null params and lotteryType as the type, and closes the
                    // page without animation; a missing host activity stops before any of this.
                    if (errorInfo.isNeedLogin()) {
                        IssActivity activity = view.getHostActivity();
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("is_force_login", true);
                        activity.startActivity(intent);
                        LoginWayManager.getInstance().setPendingAction(6);
                        LoginWayManager.getInstance().setRechargeArgs(rechargeListener, RechargeAction.RECHARGE.ordinal(), sourceWhere, null, trackId, operateFrom, lotteryType, selectedCouponId);
                        activity.finishNoAnim();
                    } else if (errorInfo.cpRechargeList != null && errorInfo.cpRechargeList.size() > 0) {
                        rechargeListInfo = errorInfo;
                        showRechargeList();
                        view.setRequestDataSuccess();
                    }
                } else {
                    view.setNetErrorShow();
                }

            }

            @Override
            public void onError(Throwable e) {
                view.setNetErrorShow();
            }

            @Override
            public void onComplete() {

            }
        };

        request.subscribe(observer);
        Disposable disposable2 = (Disposable) observer;
        requestTracker.addDisposable("getRechargeListDataInner", disposable2);
    }

    @Override
    public void loadRechargeList(String refreshWay, String refreshId, int page) {
        // Entry point for the view; tries the list carried in the intent before asking the server.
        fetchIntentRechargeList(refreshWay, refreshId, page);
    }

    /**
     * 优先使用Intent中带的充值列表，没有时从服务端获取
     */
    public final void fetchIntentRechargeList(final String refreshWay, final String refreshId, final int page) {
        Observable<RechargeListBeanInfo> request = Observable.create(
                new ObservableOnSubscribe<RechargeListBeanInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<RechargeListBeanInfo> e) {
                        RechargeListBeanInfo info = null;
                        try {
                            // Reads the bean on an io thread; with no "recharge_list_bean" extra
                            // the value stays null, RxJava 2 routes the null to onError, and
                            // onError falls back to the server fetch with the same arguments.
                            Serializable serializableExtra = intent.getSerializableExtra("recharge_list_bean");
                            if (serializableExtra != null) {
                                info = (RechargeListBeanInfo) serializableExtra;
                            }
                        } catch (Exception ex) {
                            ALog.printStackTrace(ex);
                        }
                        e.onNext(info);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<RechargeListBeanInfo> observer = new DisposableObserver<RechargeListBeanInfo>() {
            @Override
            public void onNext(RechargeListBeanInfo info) {
                if (info != null && info.isSuccess()) {
                    rechargeListInfo = info;
                    view.setRequestDataSuccess();
                    showRechargeList();
                } else {
                    // An unsuccessful carried list also falls back to the server; a successful one
                    // is stored and shown without a request.
                    fetchRechargeList(refreshWay, refreshId, page);
                }
            }

            @Override
            public void onError(Throwable e) {
                fetchRechargeList(refreshWay, refreshId, page);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribe(observer);
        Disposable disposable2 = (Disposable) observer;
        requestTracker.addDisposable("getIntentRechargeListData", disposable2);
    }


    /**
     * 免充抽奖模式下通知充值成功
     */
    public final void handleRechargeSuccess(Map payMap) {
        // Lottery-mode success: delivers what 200 with error code 0 and dismisses the loading
        // dialog but leaves the page open.
        RechargeObserver manager = new RechargeObserver(view.getContext(), rechargeListener, rechargeAction);
        RechargeMsgResult result = new RechargeMsgResult(payMap);
        result.what = 200;
        result.errType.setErrCode(rechargeAction, 0);
        manager.onSuccess(result);
        resultNotified = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 使用缓存的充值结果完成充值
     */
    @Override
    public void dismissPayDialog() {

        // Finishes only after the completion H5 path has cached a success map; otherwise the call
        // does nothing.
        if (cachedParams != null) {
            finishRechargeSuccess(cachedParams);
        }

    }

    public void cacheResultParams(Map<String, String> map) {
        cachedParams = map;
    }

    public void delayedVipCheck(boolean isVip, String orderNum, DialogLoading loadingDialog) {
        // Waits 3 seconds before telling the view about the VIP result; the subscription is not
        // registered in requestTracker, so the weak reference in VipCheckConsumer is what lets a
        // closed page be collected meanwhile.
        Single.timer(3L, TimeUnit.SECONDS).subscribe(new VipCheckConsumer(this, isVip, orderNum, loadingDialog));
    }

    /**
     * Holds the presenter weakly and the dialog strongly; on the timer tick it stops if the
     * presenter is gone or the host activity is missing or finishing, otherwise it dismisses the
     * dialog and reports VIP success when an order number exists.
     */
    static class VipCheckConsumer implements Consumer<Long> {


        private WeakReference<RechargeListPresenter> weakReference;
        private boolean isVip;
        private String orderNum;
        private DialogLoading loadingDialog;

        VipCheckConsumer(RechargeListPresenter presenter, boolean isVip, String orderNum, DialogLoading loadingDialog) {
            weakReference = new WeakReference<>(presenter);
            this.isVip = isVip;
            this.orderNum = orderNum;
            this.loadingDialog = loadingDialog;
        }

        @Override
        public void accept(Long s) {
            RechargeListPresenter rechargeListPresenter = weakReference.get();
            if (rechargeListPresenter == null) {
                return;
            }
            RechargeView2 view = rechargeListPresenter.view;
            if (view.getHostActivity() != null && !view.getHostActivity().isFinishing()) {
                rechargeListPresenter.dismissLoading(loadingDialog);
                if (!TextUtils.isEmpty(orderNum)) {
                    view.vipRechargeSuccess(isVip);
                }
            }
        }
    }


    /**
     * 通知充值成功并关闭页面
     */
    public final void finishRechargeSuccess(Map payMap) {
        // For source 1 the static listener is cleared and event 10019 posted before the observer
        // is built, so that observer gets a null listener; then success is delivered, the loading
        // dialog closed and the page finished.
        if (rechargeTypeSource == 1) {
            rechargeListener = null;
            EventBusUtils.sendMessage(new EventMessage(10019, "", null));
        }

        RechargeObserver manager = new RechargeObserver(view.getContext(), rechargeListener, rechargeAction);
        RechargeMsgResult result = new RechargeMsgResult(payMap);
        result.errType.setErrCode(rechargeAction, 0);
        result.what = 200;
        manager.onSuccess(result);

        resultNotified = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        this.view.finishActivity();
    }


    /**
     * 处理充值过程中的状态变化
     *
     * @param status 状态
     */
    public final void handleRechargeStatusCode(RechargeMoneyBean moneyBean, int status, Map<String, String> recharge) {
        // Only statuses 2, 6, 7 and 8 report a result, as "2", "4", "6" and "7"; other statuses
        // are just logged, and a null map stops before any of it. moneyBean must be non-null for
        // the reporting statuses.
        ALog.v("RechargeListPresenterImpl onRechargeStatus status:" + status);
        if (recharge == null) {
            return;
        }
        String result = "";
        switch (status) {
            case 1:
                //开始下单
                result = "开始下单";
                break;
            case 2:
                //下单失败
                trackRechargeResult(moneyBean, "2", recharge, moneyBean.recharge_type);
                result = "下单失败";
                break;
            case 3:
                //发起充值
                result = "发起充值";
                break;
            case 4:
                //订单通知开始
                result = "订单通知开始";
                break;
            case 5:
                //订单通知成功
                result = "订单通知成功";
                break;
            case 6:
                //订单通知失败
                trackRechargeResult(moneyBean, "4", recharge, moneyBean.recharge_type);
                result = "订单通知失败";

                break;
            case 7:
                //优惠券占用，下单失败
                trackRechargeResult(moneyBean, "6", recharge, moneyBean.recharge_type);
                result = "优惠券占用，下单失败";
                break;
            case 8:
                //优惠券使用， 下单失败
                trackRechargeResult(moneyBean, "7", recharge, moneyBean.recharge_type);
                result = "优惠券使用，下单失败";
                break;
            default:
                break;
        }
        ALog.v("onRechargeStatus:" + result);

    }

    /**
     * 处理开通VIP时的充值状态
     *
     * @param moneyBean 充值金额信息对象
     * @param status    状态
     * @param payMap    支付数据
     */
    public final void handleOrderStatus(DialogLoading loading,int status, Map<String, String> payMap, String weChatMsg, RechargeMoneyBean moneyBean) {
        // Like handleRechargeStatusCode but for the VIP flow: statuses 2 and 6 report "2" and "4"
        // and also close the passed dialog, and statuses 7 and 8 are not handled.
        if (payMap == null) {
            return;
        }
        String result = "";
        switch (status) {
            case 1:
                //开始下单
                result = "开始下单";
                break;
            case 2:
                //下单失败
                trackRechargeResult(moneyBean, "2", payMap, moneyBean.recharge_type);
                dismissLoading(loading);
                result = "下单失败";
                break;
            case 3:
                //发起充值
                result = "发起充值";
                break;
            case 4:
                //订单通知开始
                result = "订单通知开始";
                break;
            case 6:
                //订单通知失败
                trackRechargeResult(moneyBean, "4", payMap, moneyBean.recharge_type);
                dismissLoading(loading);
                result = "订单通知失败";

                break;
            case 5:
                //订单通知成功
                result = "订单通知成功";

                break;
        }
        ALog.debug("onRechargeStatus:" + result);

    }

    /**
     * 上报充值结果
     *
     * @param moneyBean 金额
     * @param result    结果
     */

    public final void trackRechargeResult(RechargeMoneyBean moneyBean, String result, Map<String, String> payMap, int rechargeType) {
        // Logs the "czjg" result event built on buildRechargeParams plus pay type, result code,
        // error code, order id and description; any exception is logged and the reader report
        // below is still sent.
        if (payMap == null) {
            return;
        }
        try {
            HashMap hashMap = new HashMap();

            String code = nullToEmpty(payMap.get("err_code"));
            String orderNum = nullToEmpty(payMap.get("recharge_order_num"));

            // A missing part appears as an empty string, e.g. "X:".
            String errdes = nullToEmpty((String) payMap.get("errdes")) + ":" + nullToEmpty((String) payMap.get("more_desc"));

            HashMap<String, String> paramsReport = buildRechargeParams();
            if (paramsReport != null) {
                hashMap = paramsReport;
            }

            hashMap.put("czhdtype", "" + rechargeType);
            hashMap.put("order_path", orderPath);//添加下单入口来源
            hashMap.put("cztype", moneyBean.getType());
            hashMap.put("result", result);
            hashMap.put("czcode", code);
            hashMap.put("orderid", orderNum);
            hashMap.put("desc", errdes);

            //上报优惠券信息
            if (payMap.containsKey(RechargeMsgResult.KEY_COUPON_ID)) {
                // The coupon and activity ids come from the intent extras, not from the map; the
                // map only decides by containing the coupon key, which buttonRecharge always puts.
                hashMap.put("coupon_id", logCouponId);
                hashMap.put("activity_id", activityId);
            }

            if (moneyBean.isSuperVip()) {
                hashMap.put("ext", "16");
                hashMap.put("viptype", "1");
            }

            // Result "1" additionally fires the cz_success event; "5", used for another pay-way
            // type, does not.
            if ("1".equals(result)) {
                //上报充值成功
                EventTracker.onEvent("cz_success");
            }

            StatisticsManager.getInstance().logEvent("czjg", hashMap, trackId);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

        ReaderEventReporter.reportRechargeResult(moneyBean, result, payMap, rechargeType);

    }

    /**
     * Records the order number, or an empty string when the map lacks it or the value is not a
     * String.
     */
    public final void saveRechargeOrderNum(RechargeMoneyBean moneyBean, Map map) {
        String orderNum = "";
        if (map != null) {
            try {
                orderNum = nullToEmpty((String) map.get("recharge_order_num"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OrderRecorder.record(AppState.getContext(), orderNum);
    }

    /**
     * 点击充值
     *
     * @param moneyBean 选中的充值金额
     */
    @Override
    public void buttonRecharge(final RechargeMoneyBean moneyBean) {
        // Checks run in order: network, null item, then the auto-order setting and last pay way
        // are saved and clickedRecharge set before the debounce, so a dropped second click still
        // updates them.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtils.showShortRes(2131755609);
            return;
        }
        if (moneyBean == null) {
            return;
        }
        view.saveAutoOrderSetting();
        PrefsStore.initInstance(view.getContext()).setLastPayWayId(view.getSelectedPayWayId());
        clickedRecharge = true;
        // A click within 500 ms of the last accepted one is dropped, e.g. clicks at 1000 ms and
        // 1300 ms leave only the first.
        long currentTimeMillis = System.currentTimeMillis();
        //防止重复点击
        if (currentTimeMillis - lastClickTime < 500L) {
            return;
        }
        lastClickTime = currentTimeMillis;
        final String couponId = view.getSelectCouponId();
        reportRechargeClick(moneyBean, couponId);
        // The pay environment is checked only when the setting read with key 256 is non-zero; a
        // true result has already shown a dialog, so the click just returns.
        if (UtilDzpay.getDefault().getSetting(view.getContext(), 256) != 0) {
            String rechargeWay = moneyBean.getType();
            ALog.info(" recharge_way = " + rechargeWay);
            boolean envInvalid = checkWechatEnvironment(rechargeWay);
            ALog.info("rechargeEnvInvalid = " + envInvalid);
            if (envInvalid) {
                return;
            }
        }
        // The dialog is made non-cancelable here and scheduleDialogDismiss relaxes that after 20
        // seconds.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(view.getContext());
        }
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(view.getContext().getString(2131755307));
        loadingDialog.show();
        scheduleDialogDismiss();
        if (TextUtils.isEmpty(params.get(RechargeMsgResult.KEY_USER_ID))) {
            params.put(RechargeMsgResult.KEY_USER_ID, PrefsStore.initInstance(AppState.getContext()).getUserId());
        }
        params.put("plan_id", moneyBean.plan_id);
        params.put("extend", moneyBean.extend);
        params.put("super_weal_ids", moneyBean.wealids);
        // rights_id is removed first so a value from an earlier click does not stay when the new
        // item has no award id above 0.
        params.remove("rights_id");
        RechargeAwardInfo rechargeAwardInfo = moneyBean.rechargeAwardInfo;
        if (rechargeAwardInfo != null && rechargeAwardInfo.id > 0) {
            params.put("rights_id", "" + moneyBean.rechargeAwardInfo.id);
        }
        params.put(RechargeMsgResult.KEY_MONEY_ID, moneyBean.getId());
        params.put(RechargeMsgResult.KEY_COUPON_ID, couponId);
        String type = moneyBean.getType();
        params.put(RechargeMsgResult.KEY_PAY_TYPE, type);
        params.put(RechargeMsgResult.KEY_MONEY_NAME, moneyBean.getName());
        params.put("custom_money", "" + moneyBean.getCustomMoney());
        params.put("nonSecretPay", "" + moneyBean.getNonSecretPay());
        // recharge_type resolution: a custom-money item puts its own type, e.g. 9 over an
        // extension of 3; otherwise a positive extension gives e.g. "3"; with neither, the key is
        // removed.
        if (rechargeTypeExtend > 0) {
            params.put("recharge_type", String.valueOf(rechargeTypeExtend));
        }
        if (moneyBean.isCustomMoneyType()) {
            params.put("recharge_type", "" + moneyBean.recharge_type);
        } else if (rechargeTypeExtend <= 0) {
            params.remove("recharge_type");
        }
        // This observer gets its own Listener instead of the static one, so the outcome of a
        // payment first passes through these callbacks, which decide whether and how the static
        // listener is told.
        RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onFail(Map failMap) {
                if (failMap == null) {
                    return;
                }
                // Clearing rechargeDone lets showPaying start the new-install push again after a
                // failed payment.
                rechargeDone = false;
                String errorMsg = ErrorMessageHolder.getMessage(failMap);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ALog.error("RechargeListActivity:onFail:" + failMap.toString());
                }
                RechargeMsgResult.RechargeResultExtra extra = RechargeMsgResult.RechargeResultExtra.parseJson((String) failMap.get("recharge_result_extra_json"));
                String returnWlId = "";
                OrderNotifyBeanInfo orderNotifyBeanInfo;
                String returnWlSetId;
                String returnWlGroupId;
                // Retention ids come from the parsed extra JSON when it carries order-notify data;
                // otherwise set and group ids are empty and the id stays empty.
                if (extra != null && (orderNotifyBeanInfo = extra.orderNotifyBeanInfo) != null) {
                    returnWlId = orderNotifyBeanInfo.return_wl_id;
                    returnWlSetId = orderNotifyBeanInfo.return_wl_set_id;
                    returnWlGroupId = orderNotifyBeanInfo.return_wl_group_id;
                } else {
                    returnWlGroupId = "";
                    returnWlSetId = "";
                }
                ToastUtils.showShortGravity(errorMsg);
                ErrorReporter.report(view.getContext(), null, failMap, 1, "充值:" + sourceWhere);
                String returnWlUrl = (String) failMap.get("return_wl_url");
                String returnWlType = (String) failMap.get("return_wl_type");
                String returnWlImageUrl = (String) failMap.get("return_wl_imageurl");
                // Type "1" with an image stores the image and URL as order retention data;
                // otherwise a URL alone fills the return-link fields, and both need a list already
                // loaded.
                if (!TextUtils.isEmpty(returnWlType) && "1".equals(returnWlType) && !TextUtils.isEmpty(returnWlImageUrl)) {
                    if (rechargeListInfo != null) {
                        rechargeListInfo.order_retain_img_url = returnWlImageUrl;
                        rechargeListInfo.order_retain_url = returnWlUrl;
                    }
                } else if (!TextUtils.isEmpty(returnWlUrl) && rechargeListInfo != null) {
                    rechargeListInfo.returnWlUrl = returnWlUrl;
                    rechargeListInfo.return_wl_set_id = returnWlSetId;
                    rechargeListInfo.return_wl_id = returnWlId;
                    rechargeListInfo.return_wl_group_id = returnWlGroupId;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A failure is reported as "3" only when the order number and status are present
                // and the status is not "6".
                if (!TextUtils.isEmpty((String) failMap.get("recharge_order_num"))
                        && !TextUtils.isEmpty((String) failMap.get("recharge_status"))
                        && !TextUtils.equals((String) failMap.get("recharge_status"), "6")) {
                    trackRechargeResult(moneyBean, "3", failMap, moneyBean.recharge_type);
                }
            }

            @Override
            public void onRechargeStatus(int status, Map<String, String> statusMap) {
                handleRechargeStatusCode(moneyBean, status, statusMap);
            }

            @Override
            public void onStatusChange(int status, Map<String, String> statusMap) {
                String statusMsg = statusMap.get("status_change_msg");
                // Pay types that PayTypeParser marks as without countdown just update the message;
                // others show a 60-second countdown.
                if (PayTypeParser.isNoCountdownPay(moneyBean.getType())) {
                    loadingDialog.setMessage(statusMsg);
                } else {
                    loadingDialog.showWithCountdown(statusMsg, 60000L);
                }
            }

            @Override
            public void onSuccess(int requestId, Map successMap) {
                // Both flags are set first so showPaying and a later showMessage see the success
                // even if a step below throws.
                view.addFreeBookToShelf();
                rechargeDone = true;
                rechargeSucceeded = true;
                RechargeMsgResult.RechargeResultExtra extra = RechargeMsgResult.RechargeResultExtra.parseJson((String) successMap.get("recharge_result_extra_json"));
                OrderNotifyBeanInfo orderNotifyBeanInfo;
                String rechargeCompleteUrl;
                if (extra != null && (orderNotifyBeanInfo = extra.orderNotifyBeanInfo) != null) {
                    rechargeCompleteUrl = orderNotifyBeanInfo.rechargeCompleteUrl;
                } else {
                    rechargeCompleteUrl = "";
                }
                // With a completion URL the H5 dialog shows it, the success map is cached for
                // dismissPayDialog, the equity award is requested and the list reloaded; without
                // one the order number is recorded and the pay-success page opened.
                if (!TextUtils.isEmpty(rechargeCompleteUrl)) {
                    if (vipDialog == null) {
                        vipDialog = new H5Dialog(view.getHostActivity(), true);
                    }
                    if (vipDialog.isShowing()) {
                        vipDialog.dismiss();
                    }
                    String completeUrl;
                    String pageType;
                    // Source 2 appends fontStatus=1 and page type "14"; any other source appends
                    // fontStatus=2 and "10".
                    if (rechargeTypeSource == 2) {
                        completeUrl = rechargeCompleteUrl + "&fontStatus=1";
                        pageType = "14";
                    } else {
                        completeUrl = rechargeCompleteUrl + "&fontStatus=2";
                        pageType = "10";
                    }
                    vipDialog.openDialog(completeUrl, "", "", pageType, "充值列表");
                    cacheResultParams(successMap);
                    fetchPaySuccessEquityAward(successMap);
                    reloadRechargeList();
                } else {
                    saveRechargeOrderNum(moneyBean, successMap);
                    CellRechargeRouter.openPaySuccess(view.getContext(), (String) successMap.get("recharge_order_num"));
                }
                try {
                    // Pauses the calling thread for 500 ms before the success counter and the
                    // stored result are updated.
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PrefsStore.initInstance(view.getContext()).incrementSuccessRecharge();
                try {
                    RechargeResultStore.save(successMap);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // ORDER_PAYWAY_TYPE "1" reports result "5"; any other value reports "1", which
                // also fires cz_success.
                if ("1".equals((String) successMap.get("ORDER_PAYWAY_TYPE"))) {
                    trackRechargeResult(moneyBean, "5", successMap, moneyBean.recharge_type);
                } else {
                    trackRechargeResult(moneyBean, "1", successMap, moneyBean.recharge_type);
                }
                reportRechargeSuccessPayType(moneyBean.getType());
                // The coupon conversion is tracked only for the coupon entry and when the coupon
                // used equals the logged coupon id from the intent.
                if (RechargeConstants.FROM_COUPON.equals(operateFrom) && !TextUtils.isEmpty(logCcId)
                        && logCcId.equals(couponId)) {
                    EventTracker.trackCouponTransform("充值成功", activityId, logCouponId, logSetId, logGroupId);
                }
                // vouchersSum is reset to empty when the amount is present but the voucher part is
                // missing.
                if (successMap != null && !TextUtils.isEmpty((String) successMap.get("recharge_this_time_sum"))) {
                    thisTimeSum = (String) successMap.get("recharge_this_time_sum");
                    if (!TextUtils.isEmpty((String) successMap.get("recharge_this_time_vouchers_sum"))) {
                        vouchersSum = (String) successMap.get("recharge_this_time_vouchers_sum");
                    } else {
                        vouchersSum = "";
                    }
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Pack orders, lottery pages and recharges without an amount each finish in their
                // own way; a page with an amount stays open, except that source 1 with an amount
                // finishes in the separate check below, which runs even after the pack branch.
                if (packBook) {
                    finishPackRechargeResult(successMap);
                } else if (lotteryType == 1) {
                    handleRechargeSuccess(successMap);
                } else if (TextUtils.isEmpty(thisTimeSum)) {
                    finishRechargeSuccess(successMap);
                }
                if (rechargeTypeSource == 1 && !TextUtils.isEmpty(thisTimeSum)) {
                    finishRechargeSuccess(successMap);
                }
            }
        }, rechargeAction);
        // The report map is serialized into params so it travels with the order request.
        HashMap<String, String> reportParams = buildRechargeParams();
        if (reportParams != null) {
            String reportJson = EventMapConverter.toJson(reportParams);
            params.put("recharge_gh_paramss", reportJson);
        }
        // Always starts as a RECHARGE action regardless of rechargeAction; the click type report
        // follows the call.
        RechargeManager.getInstance().recharge(view.getContext(), params, RechargeAction.RECHARGE.ordinal(), observer);
        reportRechargeClickType(moneyBean.getType(), moneyBean.getName());
    }

    /**
     * 开通超级VIP充值
     *
     * @param moneyBean 选中的充值金额
     */
    @Override
    public void vipRecharge(final RechargeMoneyBean moneyBean) {
        // VIP purchase with its own dialog and a fresh parameter map built with an empty scene, so
        // params and loadingDialog of the list page are not touched; a missing host activity stops
        // before anything is reported.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtils.showShortRes(2131755609);
            return;
        }
        if (moneyBean == null) {
            return;
        }
        if (view.getHostActivity() == null) {
            return;
        }
        reportRechargeClick(moneyBean, view.getSelectCouponId());
        final String payType = moneyBean.getType();
        if (UtilDzpay.getDefault().getSetting(view.getContext(), 256) != 0) {
            ALog.info(" recharge_way = " + payType);
            boolean envInvalid = checkWechatEnvironment(payType);
            ALog.info("rechargeEnvInvalid = " + envInvalid);
            if (envInvalid) {
                return;
            }
        }
        final DialogLoading dialog = new DialogLoading(view.getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(view.getContext().getString(2131755307));
        dialog.show();
        HashMap<String, String> map = RechargeContext.getInstance().buildParams(view.getContext(), "", null, null);
        map.put(RechargeMsgResult.KEY_MONEY_ID, moneyBean.getId());
        map.put(RechargeMsgResult.KEY_PAY_TYPE, moneyBean.getType());
        map.put(RechargeMsgResult.KEY_MONEY_NAME, moneyBean.getName());
        // For VIP items "extend" carries the VIP price id rather than the item's extend value used
        // by buttonRecharge.
        map.put("extend", moneyBean.getVipPriceId());
        map.put("plan_id", moneyBean.plan_id);
        if (TextUtils.isEmpty(map.get(RechargeMsgResult.KEY_USER_ID))) {
            map.put(RechargeMsgResult.KEY_USER_ID, PrefsStore.initInstance(AppState.getContext()).getUserId());
        }
        RechargeAction action = RechargeAction.RECHARGE;
        RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int requestId, Map successMap) {
                PrefsStore.initInstance(view.getContext()).incrementSuccessRecharge();
                trackRechargeResult(moneyBean, "1", successMap, moneyBean.recharge_type);
                String orderNum = (String) successMap.get("recharge_order_num");
                // Success keeps the dialog up and hands it to delayedVipCheck, which dismisses it
                // and notifies the view about 3 seconds later.
                delayedVipCheck(true, orderNum, dialog);
            }

            @Override
            public void onFail(Map failMap) {
                if (failMap == null) {
                    return;
                }
                String errorMsg = ErrorMessageHolder.getMessage(failMap);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ALog.debug("VipPresenter:::onFail:" + failMap.toString());
                }
                ErrorReporter.report(view.getHostActivity(), null, failMap, 1, "充值:开通超级VIP");
                dismissLoading(dialog);
                if (!TextUtils.isEmpty((String) failMap.get("recharge_order_num"))
                        && !TextUtils.isEmpty((String) failMap.get("recharge_status"))
                        && !TextUtils.equals((String) failMap.get("recharge_status"), "6")) {
                    trackRechargeResult(moneyBean, "3", failMap, moneyBean.recharge_type);
                }
                ToastUtils.showShortGravity(errorMsg);
            }

            @Override
            public void onRechargeStatus(int status, Map<String, String> statusMap) {
                // Status updates go to handleOrderStatus with this call's dialog, so statuses 2
                // and 6 close it.
                handleOrderStatus(dialog, status, statusMap, payType, moneyBean);
                ALog.debug("VipPresenter:::onRechargeStatus status:" + status);
            }

            @Override
            public void onStatusChange(int status, Map<String, String> statusMap) {
                String statusMsg = statusMap.get("status_change_msg");
                if (PayTypeParser.isNoCountdownPay(payType)) {
                    dialog.setMessage(statusMsg);
                } else {
                    dialog.showWithCountdown(statusMsg, 60000L);
                }
            }
        }, action);
        HashMap<String, String> reportParams = buildRechargeParams();
        // ext is forced to "16" after buildRechargeParams, replacing the source code it set.
        reportParams.put("ext", "16");
        map.put("recharge_gh_paramss", EventMapConverter.toJson(reportParams));
        RechargeManager.getInstance().recharge(view.getHostActivity(), map, action.ordinal(), observer);
    }

    /**
     * 上报关闭充值页
     *
     * @param backByKey 是否通过返回键关闭
     */
    @Override
    public void reportClose(boolean backByKey) {
        // bid follows the same rule as other reports: commodity id for a pack order that has one,
        // else bookId, else empty; back type and click flag are "1" or "0".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("bid",
                "1".equals(params.get("rechargelistpresenterimpl_packbook")) && !TextUtils.isEmpty(params.get("commodity_id"))
                        ? params.get("commodity_id") : !TextUtils.isEmpty(params.get("bookId")) ? params.get("bookId") : "");
        if (backByKey) {
            hashMap.put("back_type", "1");
        } else {
            hashMap.put("back_type", "0");
        }
        if (clickedRecharge) {
            hashMap.put("click_recharge", "1");
        } else {
            hashMap.put("click_recharge", "0");
        }
        StatisticsManager.getInstance().logEvent("cz", "gb", null, hashMap, trackId);
    }

    /**
     * 系统返回时通知充值失败
     */
    @Override
    public void onSystemBack() {
        // Reports the back press as a 400 error for the PAY_CHECK action through onErr rather than
        // update, with a fixed "more_desc", then posts event 410013 with oprType "1".
        RechargeObserver manager = new RechargeObserver(view.getContext(), rechargeListener, rechargeAction);
        RechargeMsgResult result = new RechargeMsgResult(params);
        result.what = 400;
        int actionCode = RechargeAction.PAY_CHECK.actionCode();
        result.errType.setErrCode(actionCode, 2);
        result.map.put("more_desc", "充值页SYSTEM_BACK");
        manager.onErr(result, rechargeListener);
        Bundle bundle = new Bundle();
        bundle.putString("oprType", "1");
        EventBusUtils.sendMessage(new EventMessage(410013, "", bundle));
    }

    public final void dismissLoading(DialogLoading loading) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Returns "" when no intent is set yet; with an intent a missing push_id extra gives null.
     */
    public final String getPushId() {
        if (intent != null) {
            return intent.getStringExtra("push_id");
        }
        return "";
    }

    /**
     * 关闭H5弹窗
     */
    @Override
    public void dismissDialogWebView() {
        if (vipDialog != null) {
            vipDialog.dismiss();
        }
    }

    /**
     * 销毁Presenter
     */
    @Override
    public void destroy() {

        // Clears the shared static listener, so a listener stored by a newer launch is cleared as
        // well.
        try {
            if (rechargeListener != null) {
                rechargeListener = null;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        // Disposes every request registered in the static tracker, including those of other
        // instances and of the static prefetch.
        requestTracker.disposeAll();
    }

}
