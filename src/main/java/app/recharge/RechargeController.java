/*
 * Sends a recharge request to one of several order-flow tasks, chosen by a channel number parsed
 * from the recharge way, and turns each task's callbacks into RechargeMsgResult updates for an
 * observer proxy. startRecharge reads the recharge way and payway type from the shared params map.
 * It builds the matching OrderFlowBase with a RechargeCallback and calls placeOrder, some on new
 * threads. The callbacks reach handleResponse and notifyResult, which map order beans to result
 * codes and map entries. The FinishListener is told after results of types 0, 1 and 2, or at once
 * for the two channels that need no task. Errors and some failed orders open a confirm dialog on
 * the main looper whose retry button runs startRecharge again.
 */
package app.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.recharge.config.PayChannelConfig;
import app.recharge.task.RechargeCallback;
import app.recharge.task.RechargeObserverProxy;
import app.http.TaskRunner;
import app.util.EventMapConverter;
import app.recharge.util.PayTypeParser;

import com.dzrecharge.bean.OrderBase;
import com.dzrecharge.bean.OrderBeanAliWapPay;
import com.dzrecharge.bean.OrderNotifyBeanInfo;
import com.dzrecharge.bean.PublicResBean;
import com.dzrecharge.constant.RechargeMsgResult;
import com.dzrecharge.utils.PayLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

/**
 * Description:支付请求控制器
 */
public class RechargeController {
    /**
     * Used to build the confirm dialog and handed to every task; channels 5, 13 and 19 cast it to
     * Activity, so a plain Context makes those casts throw and leads to the retry dialog instead.
     */
    public Context context;
    /**
     * 主线程的handler
     */
    public Handler mainHandler = null;
    /**
     * 充值参数集合
     */
    public HashMap<String, String> params = null;
    /**
     * 充值数据
     */
    public String rechargeData = null;
    /**
     * 充值回调
     */
    public RechargeObserverProxy resultCallback = null;
    /**
     * 充值任务
     */
    public OrderFlowBase payTask = null;

    /**
     * Called from notifyFinished; may be null, in which case finishing is silently skipped.
     */
    public FinishListener finishListener;
    /**
     * Copied from the startRecharge argument and passed back unchanged on every retry; while true,
     * exceptions end without the retry dialog.
     */
    public boolean retrying;

    /**
     * One-shot signal that the recharge flow has reached a terminal result.
     */
    public interface FinishListener{
        void onFinished();
    }

    /**
     * Stores the collaborators only; nothing is sent until startRecharge is called. params is
     * shared and later mutated by task callbacks.
     */
    public RechargeController(Context context, RechargeObserverProxy callback, HashMap<String, String> params, FinishListener finishListener){
        this.context = context;
        this.params = params;
        this.finishListener = finishListener;
        this.resultCallback = callback;
        // Bound to the main looper here so that showConfirmDialog can repost itself from any
        // worker thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     *
     * @param retry
     *  为true时出错不再弹出重试框
     */
    public void startRecharge(boolean retry) {
        // Stored on the instance because retry paths and the worker threads read the flag later,
        // not the local argument.
        this.retrying = retry;
        // With no params there is nothing to dispatch, so an error of type 23 is reported through
        // notifyResult(1, …), which also fires the finish listener.
        if(params == null){
            PublicResBean result = new PublicResBean();
            result.error(23, "\u5145\u503c\u53c2\u6570\u4e3a\u7a7a");
            notifyResult(1, result);
            return;
        }
        // Kept in a field so notifyResult can append it in parentheses to the more_desc text of
        // success and failure results.
        rechargeData = params.get(RechargeMsgResult.RECHARGE_WAY);
        // Passed as the first argument to every task's placeOrder; it may be null if the key is
        // absent.
        String paywayType = params.get(RechargeMsgResult.PAYWAY_TYPE);

        try{
            // When the recharge way is empty no channel is chosen, so no task starts and no result
            // or finish is reported.
            if(!TextUtils.isEmpty(rechargeData)){
                // The parsed number alone picks the task class; any number without a case falls to
                // the default branch and is reported as unsupported.
                int channel = PayTypeParser.getPayType(rechargeData);
                switch (channel) {
                    case 2:
                    case 22:
                        // Channels 2 and 22 share the same task and run both construction and
                        // placeOrder on a fresh thread, so the call returns at once and payTask is
                        // assigned from that thread.
                        new Thread() {
                            public void run() {
                                try {
                                    // Every callback forwards handleResponse to the controller,
                                    // and onSuccess records the pay type under recharge_status in
                                    // params before sending a type 4 update, which does not finish
                                    // the flow.
                                    payTask = new AlipayPayment(context, rechargeData, new RechargeCallback() {
                                        @Override
                                        public boolean handleResponse(
                                                PublicResBean orderBase) {
                                            return RechargeController.this.handleResponse(orderBase);
                                        }

                                        @Override
                                        public void onSuccess(int payType, PublicResBean orderBase) {
                                            params.put("recharge_status", payType+"");
                                            notifyResult(4, orderBase);
                                        }
                                    });
                                    // placeOrder receives the same params map the callbacks write
                                    // into, plus the result observer for its own updates.
                                    payTask.placeOrder(paywayType, PayChannelConfig.getConfig(), params, resultCallback);
                                } catch (Exception e) {
                                    PayLog.printStackTrace(e);
                                    if(!retrying){
                                        showRetryDialog();
                                    }
                                }
                            }
                        }.start();
                        break;
                    // Same worker-thread pattern as channels 2 and 22, with RdoPayment as the
                    // task.
                    case 11:
                        new Thread() {
                            public void run() {
                                try {
                                    payTask = new RdoPayment(context, rechargeData, new RechargeCallback() {
                                        @Override
                                        public boolean handleResponse(
                                                PublicResBean orderBase) {
                                            return RechargeController.this.handleResponse(orderBase);
                                        }

                                        @Override
                                        public void onSuccess(int payType, PublicResBean orderBase) {
                                            params.put("recharge_status", payType+"");
                                            notifyResult(4, orderBase);
                                        }
                                    });
                                    payTask.placeOrder(paywayType, PayChannelConfig.getConfig(), params, resultCallback);
                                } catch (Exception e) {
                                    PayLog.printStackTrace(e);
                                    if(!retrying){
                                        showRetryDialog();
                                    }
                                }
                            }
                        }.start();
                        break;
                    // Channels 5, 13 and 19 build and start their task on the calling thread and
                    // need an Activity; a failure here is caught locally, before the outer catch.
                    case 5:
                        try {
                            payTask = new WechatMobilePay((Activity) context, rechargeData, new RechargeCallback() {

                                @Override
                                public void onSuccess(int payType, PublicResBean orderBase) {
                                    params.put("recharge_status", payType+"");
                                    notifyResult(4, orderBase);
                                }

                                @Override
                                public boolean handleResponse(PublicResBean orderBase) {
                                    return RechargeController.this.handleResponse(orderBase);
                                }

                                // Records the status code and message in params and sends a type 3
                                // update, which leaves the flow open so that more callbacks can
                                // follow.
                                @Override
                                public void onStatusChange(int payType, String retMessage) {
                                    params.put("status_change", payType+"");
                                    params.put("status_change_msg", retMessage);
                                    notifyResult(3, null);
                                }
                            });
                            payTask.placeOrder(paywayType, PayChannelConfig.getConfig(), params, resultCallback);
                        } catch (Exception e) {
                            PayLog.printStackTrace(e);
                            if(!retrying){
                                showRetryDialog();
                            }
                        }
                        break;
                    // Same synchronous Activity-based pattern as channel 5, with ActivityPayTaskB
                    // as the task.
                    case 13:
                        try {
                            payTask = new ActivityPayTaskB((Activity) context,
                                    rechargeData, new RechargeCallback() {

                                @Override
                                public void onSuccess(int payType, PublicResBean orderBase) {
                                    params.put("recharge_status", payType+"");
                                    notifyResult(4, orderBase);
                                }

                                @Override
                                public boolean handleResponse(PublicResBean orderBase) {
                                    return RechargeController.this.handleResponse(orderBase);
                                }

                                @Override
                                public void onStatusChange(int payType, String retMessage) {
                                    params.put("status_change", payType+"");
                                    params.put("status_change_msg", retMessage);
                                    notifyResult(3, null);
                                }
                            });
                            payTask.placeOrder(paywayType, PayChannelConfig.getConfig(), params, resultCallback);
                        } catch (Exception e) {
                            PayLog.printStackTrace(e);
                            if(!retrying){
                                showRetryDialog();
                            }
                        }
                        break;
                    case 21:
                        // Runs through TaskRunner rather than a bare Thread; exceptions are still
                        // caught inside the runnable.
                        TaskRunner.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    payTask = new AliWapPayment(context, rechargeData, new RechargeCallback() {
                                        @Override
                                        public void onSuccess(int payType, PublicResBean orderBase) {
                                            params.put("recharge_status", payType+"");
                                            notifyResult(4, orderBase);
                                        }

                                        @Override
                                        public boolean handleResponse(PublicResBean orderBase) {
                                            // An OrderBeanAliWapPay response is sent directly to
                                            // the observer with code 401 and the bean attached,
                                            // and is not treated as a final result; any other
                                            // response goes to the shared handleResponse.
                                            if(orderBase!=null && orderBase instanceof OrderBeanAliWapPay){
                                                RechargeMsgResult rechargeResult = new RechargeMsgResult(params);
                                                rechargeResult.what = 401;
                                                rechargeResult.resBean = orderBase;
                                                resultCallback.update(rechargeResult);
                                                return true;
                                            }
                                            return RechargeController.this.handleResponse(orderBase);
                                        }
                                    });
                                    payTask.placeOrder(paywayType, PayChannelConfig.getConfig(), params, resultCallback);
                                } catch (Exception e) {
                                    PayLog.printStackTrace(e);
                                    if(!retrying){
                                        showRetryDialog();
                                    }
                                }
                            }
                        });

                        break;
                    // Same worker-thread pattern as channel 11, and it also forwards status
                    // changes like channel 5.
                    case 15:
                        new Thread() {
                            public void run() {
                                try {
                                    payTask = new MMWapPay(context, rechargeData, new RechargeCallback() {
                                        @Override
                                        public boolean handleResponse(
                                                PublicResBean orderBase) {
                                            return RechargeController.this.handleResponse(orderBase);
                                        }

                                        @Override
                                        public void onSuccess(int payType, PublicResBean orderBase) {
                                            params.put("recharge_status", payType+"");
                                            notifyResult(4, orderBase);
                                        }

                                        @Override
                                        public void onStatusChange(int payType, String retMessage) {
                                            params.put("status_change", payType+"");
                                            params.put("status_change_msg", retMessage);
                                            notifyResult(3, null);
                                        }
                                    });
                                    payTask.placeOrder(paywayType, PayChannelConfig.getConfig(), params, resultCallback);
                                } catch (Exception e) {
                                    PayLog.printStackTrace(e);
                                    if(!retrying){
                                        showRetryDialog();
                                    }
                                }
                            }
                        }.start();
                        break;
                    // Channels 14 and 20 start no task; they send a bare update (306 or 205)
                    // carrying params and call the finish listener immediately. resultCallback is
                    // used without a null check here.
                    case 14: {
                        RechargeMsgResult rechargeResult = new RechargeMsgResult(params);
                        rechargeResult.what = 306;
                        resultCallback.update(rechargeResult);
                        notifyFinished();
                        break;
                    }
                    case 20: {
                        RechargeMsgResult rechargeResult = new RechargeMsgResult(params);
                        rechargeResult.what = 205;
                        resultCallback.update(rechargeResult);
                        notifyFinished();
                        break;
                    }
                    // Same synchronous Activity-based pattern as channel 5, with HuaweiOrderFlow
                    // as the task.
                    case 19:
                        try {
                            payTask = new HuaweiOrderFlow((Activity) context, rechargeData, new RechargeCallback() {

                                @Override
                                public void onSuccess(int payType, PublicResBean orderBase) {
                                    params.put("recharge_status", payType+"");
                                    notifyResult(4, orderBase);
                                }

                                @Override
                                public boolean handleResponse(PublicResBean orderBase) {
                                    return RechargeController.this.handleResponse(orderBase);
                                }

                                @Override
                                public void onStatusChange(int payType, String retMessage) {
                                    params.put("status_change", payType+"");
                                    params.put("status_change_msg", retMessage);
                                    notifyResult(3, null);
                                }
                            });
                            payTask.placeOrder(paywayType, PayChannelConfig.getConfig(), params, resultCallback);
                        } catch (Exception e) {
                            PayLog.printStackTrace(e);
                            if(!retrying){
                                showRetryDialog();
                            }
                        }
                        break;
                    // Unknown channel numbers finish the flow with an error of type 23.
                    default:
                        PublicResBean result = new PublicResBean();
                        result.error(23, "\u6682\u4e0d\u652f\u6301\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u5145\u503c\u65b9\u5f0f");
                        notifyResult(1, result);
                        break;
                }
            }
        }catch (Exception e){
            // Catches failures from parsing the pay type and from the synchronous channels;
            // worker-thread failures are handled inside their own threads.
            PayLog.printStackTrace(e);
            if(!retrying){
                showRetryDialog();
            }
        }


    }

    /**
     * Reached from notifyResult after results of types 0, 1 and 2, and directly from channels 14
     * and 20.
     */
    public final void notifyFinished() {
        if(finishListener!=null){
            finishListener.onFinished();
        }
    }

    /**
     * Retry restarts the whole dispatch with the current retrying flag; cancel ends the flow with
     * an error of type 23 through notifyResult(1, …).
     */
    public final void showRetryDialog() {
        showConfirmDialog("\u5145\u503c\u8fc7\u7a0b\u51fa\u73b0\u5f02\u5e38\uff0c\u662f\u5426\u91cd\u8bd5\uff1f", new RetryListener() {
            @Override
            public void onRetry() {
                startRecharge(retrying);
            }

            @Override
            public void onCancel() {
                PublicResBean result = new PublicResBean();
                result.error(23, "\u91cd\u8bd5\u53d6\u6d88");
                notifyResult(1, result);
            }
        });
    }

    /**
     * Releases the current task once and clears the field, so a second call does nothing.
     */
    public void cancelPayTask(){
        if(payTask != null){
            payTask.release();
            payTask = null;
        }
    }

    /**
     * below flow do not release or abort any task
     * 处理除正常流程之外的异常信息
     * 例如重试、异常弹出框等容错措施
     */
    public final boolean handleResponse(PublicResBean orderbase) {
        // Returns true on every path, so callers learn nothing from the value. Example: a null
        // bean becomes error 23 and a failure result; an OrderNotifyBeanInfo with errorType 0 and
        // result "1" becomes a success; one with result "0" falls through to failure; errorType 20
        // or 24 opens a retry dialog, even when retrying is true.
        if (orderbase != null) {
            // The else branch below covers both a non-zero errorType and an errorType of 0 on a
            // bean that is not an OrderNotifyBeanInfo; the latter matches neither 20 nor 24 and is
            // reported as a failure.
            if (0==orderbase.errorType
                    && orderbase instanceof OrderNotifyBeanInfo) {
                OrderNotifyBeanInfo orderNotifyBeanInfo = (OrderNotifyBeanInfo) orderbase;
                if (TextUtils.equals("1", orderNotifyBeanInfo.result)) {
                    notifyResult(0, orderNotifyBeanInfo);
                    return true;
                }
            }else{
                // For these two error types nothing is reported until the user chooses: retry
                // restarts the dispatch, and cancel reports the original bean as a failure.
                if (20 == orderbase.errorType
                        || 24 == orderbase.errorType) {
                    // Copied into a final local because the anonymous listener must capture it,
                    // and orderbase itself is reassigned in another branch.
                    final PublicResBean failed = orderbase;
                    showConfirmDialog("\u8ba2\u5355\u8bf7\u6c42\u5931\u8d25\uff0c\u662f\u5426\u91cd\u8bd5\uff1f", new RetryListener() {
                        @Override
                        public void onRetry() {
                            startRecharge(retrying);
                        }

                        @Override
                        public void onCancel() {
                            notifyResult(1, failed);
                        }
                    });
                    return true;
                }

            }

        } else {
            // A null response is replaced by a fresh error bean so the failure path below always
            // has a PublicResBean.
            orderbase = new PublicResBean();
            orderbase.error(23, "\u5145\u503c\u5931\u8d25");
        }
        // Reached by a failed notify result, by a non-notify bean with errorType 0, and by any
        // error type other than 20 or 24.
        notifyResult(1, orderbase);
        return true;
    }

    /**
     * Returns the task created by the last dispatch; it is null before a task is built or after
     * cancelPayTask.
     */
    public OrderFlowBase getPayTask() {
        return payTask;
    }

    /**
     * Supplied to showConfirmDialog; exactly one of the two methods runs, once per dialog, after
     * it is dismissed.
     */
    public interface RetryListener{
        void onRetry();
        void onCancel();
    }

    /**
     * 提示弹框
     */
    public final void showConfirmDialog(final String message, final RetryListener listener) {
        // Off the main thread the call reposts itself unchanged through mainHandler and returns,
        // so the dialog is always built on the main looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    showConfirmDialog(message, listener);
                }
            });
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so back or an outside touch cannot close it; the user must pick one of
        // the two buttons, which keeps the listener contract of exactly one callback.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setTitle("\u6e29\u99a8\u63d0\u793a");
        // The negative button runs onRetry and the positive button runs onCancel; the dialog is
        // dismissed before the listener runs, and the click is then passed to
        // SensorsDataAutoTrackHelper.
        builder.setNegativeButton("\u91cd\u8bd5", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                listener.onRetry();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i);
            }
        });
        // The positive button runs onCancel, after the same dismiss-first order.
        builder.setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                listener.onCancel();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i);
            }
        });
        builder.create().show();
    }

    /**
     *
     * @param type 0:成功 1:失败 2:订单通知 3:状态变化 4:订单回调
     */
    public final void notifyResult(int type, Object obj) {
        // Each result is built around the shared params, so values that callbacks stored in
        // params, such as recharge_status, travel with later updates.
        RechargeMsgResult rechargeResult = new RechargeMsgResult(params);

        switch (type) {
            // Success is only reported when an observer exists, but notifyFinished still runs
            // afterwards either way.
            case 0:
                if ( resultCallback != null) {
                    PublicResBean orderBaseResult = null;
                    String errDes = "";

                    // Without an OrderNotifyBeanInfo only the more_desc text and code 200 are
                    // sent, with none of the unit or amount keys.
                    if (obj != null && obj instanceof OrderNotifyBeanInfo) {
                        orderBaseResult = (OrderNotifyBeanInfo) obj;
                        OrderNotifyBeanInfo successOrderNotify = (OrderNotifyBeanInfo) orderBaseResult;
                        rechargeResult.map.put("recharge_result_extra_json", RechargeMsgResult.toExtraJson(successOrderNotify));
                        // Voucher and balance keys are added only with a non-empty unit and a
                        // positive amount; an amount of 0 leaves them out.
                        if (!TextUtils.isEmpty(successOrderNotify.vUnit)
                                && (successOrderNotify.vouchers > 0)) {
                            rechargeResult.map.put("v_unit", successOrderNotify.vUnit);
                            rechargeResult.map.put("voucher", successOrderNotify.vouchers + "");
                        }
                        // The per-recharge sums and the share data below are reported only when a
                        // balance is present.
                        if (!TextUtils.isEmpty(successOrderNotify.rUnit)
                                && (successOrderNotify.remain > 0)) {
                            rechargeResult.map.put("price_unit", successOrderNotify.rUnit);
                            rechargeResult.map.put("remain_sum", successOrderNotify.remain
                                    + "");
                            if(successOrderNotify.thisSum > 0){
                                rechargeResult.map.put("recharge_this_time_sum", successOrderNotify.thisSum+"");
                            }
                            if(successOrderNotify.thisVouchers> 0){
                                rechargeResult.map.put("recharge_this_time_vouchers_sum", successOrderNotify.thisVouchers+"");
                            }
                            // All six text fields must be non-empty before the JSON is built;
                            // shareTips is included even if empty and is not checked.
                            if (!TextUtils.isEmpty(successOrderNotify.accounTips)
                                    && !TextUtils.isEmpty(successOrderNotify.cashAccount)
                                    && !TextUtils.isEmpty(successOrderNotify.marketTips)
                                    && !TextUtils.isEmpty(successOrderNotify.shareUrl)
                                    && !TextUtils.isEmpty(successOrderNotify.shareTitle)
                                    && !TextUtils.isEmpty(successOrderNotify.shareDes)) {
                                HashMap<String,Object> maps = new HashMap<String, Object>();
                                maps.put("accounTips", successOrderNotify.accounTips);
                                maps.put("cashAccount", successOrderNotify.cashAccount);
                                maps.put("marketTips", successOrderNotify.marketTips);
                                maps.put("shareUrl", successOrderNotify.shareUrl);
                                maps.put("shareTitle", successOrderNotify.shareTitle);
                                maps.put("shareDes", successOrderNotify.shareDes);
                                maps.put("shareTips", successOrderNotify.shareTips);
                               String packageDatas = EventMapConverter.toJson(maps);
                               rechargeResult.map.put("give_red_envelopes_json", packageDatas);
                               rechargeResult.map.put("order_notify_maps", successOrderNotify.mapsString);
                            }
                        }
                        // Added on every success that has a notify bean, even when payWayType is
                        // null.
                        rechargeResult.map.put("ORDER_PAYWAY_TYPE", successOrderNotify.payWayType);
                        if(!TextUtils.isEmpty(successOrderNotify.secondShowUrl)){
                            rechargeResult.map.put("second_recharge_show_url", successOrderNotify.secondShowUrl);
                        }
                        if(!TextUtils.isEmpty(successOrderNotify.read_tips)){
                            rechargeResult.map.put("reader_free_tips", successOrderNotify.read_tips);
                        }
                        errDes = successOrderNotify.errorDesc;
                    }
                    // Example: errorDesc "x", recharge way "abc" and an existing more_desc "m"
                    // give "x(abc)_m"; with errorDesc empty and no prior more_desc the result is
                    // "(abc)".
                    if(!TextUtils.isEmpty(rechargeData)){
                        errDes = (TextUtils.isEmpty(errDes) ? "" : errDes) + "(" + rechargeData + ")";
                    }
                    if(!TextUtils.isEmpty(rechargeResult.map.get("more_desc"))){
                        errDes = errDes + "_" + rechargeResult.map.get("more_desc");
                    }
                    if(!TextUtils.isEmpty(errDes)){
                        rechargeResult.map.put("more_desc", errDes);
                    }

                    // Code 200 marks success for the observer; the finish listener fires after the
                    // switch.
                    rechargeResult.what = 200;
                    resultCallback.update(rechargeResult);
                }
                break;
            case 1: {
                String errDes = "";
                String errInfoMsg = null;
                PublicResBean orderBaseResult = null;
                // A non-bean obj, including null, leaves orderBaseResult null, and the error code
                // then falls back to 23 below.
                if ( obj != null && obj instanceof PublicResBean) {
                    orderBaseResult = (PublicResBean) obj;
                    errDes = orderBaseResult.errorDesc;
                    // A zero errorType on a failure is rewritten in place on the caller's bean, so
                    // it can be seen after this call returns.
                    if(orderBaseResult.errorType == 0){
                        if(obj instanceof OrderNotifyBeanInfo){
                            OrderNotifyBeanInfo orderNotifyBeanInfo = (OrderNotifyBeanInfo) obj;
                            // A notify bean with no error type is given 22 and carries its tips as
                            // the message shown to the user.
                            orderBaseResult.errorType = 22;

                            rechargeResult.map.put("recharge_result_extra_json", RechargeMsgResult.toExtraJson(orderNotifyBeanInfo));
                            errInfoMsg = orderNotifyBeanInfo.tips;
                            rechargeResult.map.put("order_notify_maps", orderNotifyBeanInfo.mapsString);
                            rechargeResult.map.put("return_wl_url", orderNotifyBeanInfo.returnWlUrl);
                            rechargeResult.map.put("return_wl_imageurl", orderNotifyBeanInfo.returnWlImageUrl);
                            rechargeResult.map.put("return_wl_type", orderNotifyBeanInfo.returnWlType+"");
                        }else{
                            // A plain bean with no error type gets 23 when it has no server
                            // message, or 22 with repMsg as the user message.
                            if(TextUtils.isEmpty(orderBaseResult.repMsg)) {
                                orderBaseResult.errorType = 23;
                            } else {
                                orderBaseResult.errorType = 22;
                                errInfoMsg = orderBaseResult.repMsg;
                            }
                        }
                    }else {
                        // For an existing error type, a non-empty server message still overrides
                        // it to 22.
                        if (!TextUtils.isEmpty(orderBaseResult.repMsg)){
                            orderBaseResult.errorType = 22;
                            errInfoMsg = orderBaseResult.repMsg;
                        }
                        if(obj instanceof OrderNotifyBeanInfo) {
                            OrderNotifyBeanInfo orderNotifyBeanInfo = (OrderNotifyBeanInfo) obj;
                            rechargeResult.map.put("recharge_result_extra_json", RechargeMsgResult.toExtraJson(orderNotifyBeanInfo));
                            rechargeResult.map.put("return_wl_url", orderNotifyBeanInfo.returnWlUrl);
                            rechargeResult.map.put("return_wl_imageurl", orderNotifyBeanInfo.returnWlImageUrl);
                            rechargeResult.map.put("return_wl_type", orderNotifyBeanInfo.returnWlType+"");
                        }

                    }
                }
                if (resultCallback != null) {
                    // Example: notifyResult(1, null) sends code 23 with no message, and errDes
                    // then holds only the recharge way in parentheses.
                    int errorCode = orderBaseResult != null ? orderBaseResult.errorType : 23;
                    rechargeResult.what = 400;
                    // The action code comes from the observer, so resultCallback must be non-null
                    // here, which the enclosing check ensures.
                    rechargeResult.errType.setErrCode(resultCallback.getAction().actionCode(), errorCode, errInfoMsg);
                    if(!TextUtils.isEmpty(rechargeData)){
                        errDes = (TextUtils.isEmpty(errDes) ? "" : errDes) + "(" + rechargeData + ")";
                    }
                    if(!TextUtils.isEmpty(rechargeResult.map.get("more_desc"))){
                        errDes = errDes + "_" + rechargeResult.map.get("more_desc");
                    }
                    if(!TextUtils.isEmpty(errDes)){
                        rechargeResult.map.put("more_desc", errDes);
                    }

                    resultCallback.update(rechargeResult);
                }
                break;
            }
            case 2:
                // Anything that is not a notify bean is treated as a failure; returning after the
                // recursive call keeps notifyFinished from running twice.
                if (obj == null || !(obj instanceof OrderNotifyBeanInfo)) {
                    notifyResult(1, obj);
                    return;
                } else{
                    if (resultCallback != null) {
                        OrderNotifyBeanInfo arg = (OrderNotifyBeanInfo) obj;
                        if(!TextUtils.isEmpty(arg.vUnit) && (arg.vouchers > 0)){
                            rechargeResult.map.put("v_unit", arg.vUnit);
                            rechargeResult.map.put("voucher", arg.vouchers+"");
                        }
                        if(!TextUtils.isEmpty(arg.rUnit) && (arg.remain > 0)){
                            rechargeResult.map.put("price_unit", arg.rUnit);
                            rechargeResult.map.put("remain_sum", arg.remain+"");
                        }
                        rechargeResult.map.put("errdes", arg.tips);
                        rechargeResult.map.put("order_notify_result", arg.result);
                        rechargeResult.map.put("order_notify_maps", arg.mapsString);
                        // Any result other than "1" is sent with an error code, and 0 is replaced
                        // by 23 so that a failed notify never carries code 0.
                        if(!TextUtils.equals("1", arg.result)){
                            if(arg.errorType == 0){
                                arg.errorType = 23;
                            }
                            rechargeResult.errType.setErrCode(resultCallback.getAction().actionCode(), arg.errorType);
                        }
                        // Code 203 is sent whether the notify result succeeded or not; the finish
                        // listener fires after the switch.
                        rechargeResult.what = 203;
                        if(!TextUtils.isEmpty(arg.errorDesc)){
                            rechargeResult.map.put("more_desc", arg.errorDesc);
                        }
                        resultCallback.update(rechargeResult);
                    }
                }
                break;
            // Status updates only forward params, where the callback has already stored the status
            // fields, and return before notifyFinished.
            case 3:
                if (resultCallback != null) {
                    rechargeResult.what = 204;
                    resultCallback.update(rechargeResult);
                }
                // 流程未结束，不通知完成
                return;
            // The order number is added only when obj is an OrderBase with a non-empty orderNum;
            // code 309 is sent either way, and the flow stays open.
            case 4:
                if (resultCallback != null) {
                    String orderNum = null;
                    if(obj != null && obj instanceof OrderBase){
                        orderNum = ((OrderBase)obj).orderNum;
                        if(!TextUtils.isEmpty(orderNum)){
                            rechargeResult.map.put("recharge_order_num", orderNum);
                        }
                    }
                    rechargeResult.what = 309;
                    resultCallback.update(rechargeResult);
                }
                // 流程未结束，不通知完成
                return;
            // Unknown types send nothing and do not finish the flow.
            default:
                return;
        }
        // Reached only by types 0, 1 and 2.
        notifyFinished();
    }
}
