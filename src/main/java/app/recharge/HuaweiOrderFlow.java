/*
 * Runs one PayHelper-based payment. placeOrder creates the order on an io thread through the
 * inherited createOrder, then on the main thread either reports a failure or, for an
 * OrderBeanHuaWeiPay with pubStatus "0", checks its fields and hands it to PayHelper.pay.
 * PayHelper answers through the callback set in the constructor; a success leads to
 * sendPaySuccess, which builds the notify payload from orderNum and calls notifyPayResult to tell
 * the server, retrying up to three times. Both background chains are registered in subscriptions
 * so release can dispose them, and orderParams keeps the caller's map so later steps can add the
 * timing log under "more_desc".
 */
package app.recharge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.recharge.task.RechargeCallback;
import app.recharge.task.RechargeObserverProxy;
import com.dzrecharge.bean.OrderBeanHuaWeiPay;
import com.dzrecharge.bean.OrderNotifyBeanInfo;
import com.dzrecharge.bean.PublicResBean;
import com.dzrecharge.utils.PayLog;
import huawei.PayHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import rx.DisposableManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 华为充值流程管理类，实现华为支付的完整流程
 */
public class HuaweiOrderFlow extends OrderFlowBase {
    /**
     * Set from the created order once payment is launched, and read by sendPaySuccess as the
     * orderNum of the notify payload; it stays null if no order reached launchPayment.
     */
    public String orderNum;
    /**
     * The same map passed to placeOrder, kept so launchPayment and the notify observer can write
     * "more_desc" into it; those paths rely on placeOrder having run first.
     */
    public HashMap<String, String> orderParams;
    public PayHelper payHelper;
    /**
     * Holds the order and notify subscriptions under fixed keys; release disposes every entry.
     */
    public DisposableManager subscriptions = new DisposableManager();

    /**
     * 构造方法
     * 
     * @param activity Activity上下文
     * @param rechargeType 充值类型
     * @param callback 充值回调
     */
    public HuaweiOrderFlow(Activity activity, String rechargeType, RechargeCallback callback) {
        super(activity, rechargeType, callback);
        payHelper = new PayHelper(activity);
        // The helper callback closes over this flow, so a payment success always goes through the
        // server notify before the outcome reaches callback.
        payHelper.setCallback(new PayHelper.PayHelperCallback() {
            @Override
            public void onPaySuccess() {
                sendPaySuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String extra, boolean isUserCanceled) {
                // Only a user cancel is added to the step log; every failure, cancelled or not, is
                // forwarded with the helper's code, message and extra.
                if (isUserCanceled) {
                    recordStep(errorMsg);
                }

                callback.handleResponse(new PublicResBean().error(errorCode, errorMsg, extra));
            }
        });
    }

    @Override
    public void placeOrder(String rechargeType, String gh, final HashMap<String, String> params, RechargeObserverProxy observer) {
        // Cancels any payment the helper still has pending before this order replaces it.
        payHelper.cancel();
        this.orderParams = params;
        // Step 1 is reported before the request starts; later steps report 2 on order failure and
        // 3 when payment launches.
        callback.onSuccess(1, null);
        Observable<PublicResBean> modelObservable = Observable
                .create(new ObservableOnSubscribe<PublicResBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<PublicResBean> emitter) throws Exception {
                        // If createOrder throws, the result stays null, and a null cannot be
                        // emitted in RxJava 2: the emitter turns it into a NullPointerException,
                        // so that case arrives in onError, which reports the same error 20 as a
                        // failed order.
                        PublicResBean orderResult = null;
                        try {
                            orderResult = createOrder(rechargeType, gh, params);
                        } catch (Exception e) {
                            PayLog.printStackTrace(e);
                        }
                        emitter.onNext(orderResult);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<PublicResBean> subscription = new DisposableObserver<PublicResBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // 发送状态回调（处理异常）
                        callback.handleResponse(new PublicResBean()
                                .error(20, "\u4e0b\u8ba2\u5355\u5931\u8d25"));
                    }

                    @Override
                    public void onComplete() {
                        // 空实现
                    }

                    @Override
                    public void onNext(PublicResBean orderResult) {
                        // createOrder sets isCounponPay for offset, occupied and used coupons and
                        // has already sent the response itself, so nothing more is done here.
                        if (orderResult != null && orderResult.isCounponPay) {
                            // 已经回调客户端，无需重复执行
                        } else if (orderResult == null || orderResult.errorType != 0) {
                            params.put("more_desc", getTimingLog());
                            callback.handleResponse(new PublicResBean()
                                    .error(20, "\u4e0b\u8ba2\u5355\u5931\u8d25"));
                            callback.onSuccess(2, orderResult);
                        } else if ("0".equals(orderResult.pubStatus)
                                && orderResult instanceof OrderBeanHuaWeiPay) {
                            // Only a pubStatus of "0" on an OrderBeanHuaWeiPay launches payment; a
                            // "0" status on any other bean type falls to the final error branch.
                            OrderBeanHuaWeiPay userBean = (OrderBeanHuaWeiPay) orderResult;
                            // The order number goes into params as recharge_order_num before
                            // launching, so it is present even if the launch then fails.
                            putOrderNum(userBean, params);
                            launchPayment(userBean);
                            orderNum = userBean.orderNum;
                        } else {
                            params.put("more_desc", getTimingLog());
                            // orderResult is non-null here because the null case was taken above.
                            // A non-empty repMsg with pubStatus "10000" yields error 30 carrying
                            // repMsg as extra; anything else yields error 20.
                            if (!TextUtils.isEmpty(orderResult.repMsg)
                                    && "10000".equals(orderResult.pubStatus)) {
                                callback.handleResponse(new PublicResBean().error(30, "\u4f60\u7684\u8d26\u53f7\u5b58\u5728\u5f02\u5e38\uff0c\u5982\u6709\u7591\u95ee\u8bf7\u4e0e\u5ba2\u670d\u8054\u7cfb\u3002", orderResult.repMsg));
                            } else {
                                callback.handleResponse(new PublicResBean()
                                    .error(20, "\u4e0b\u8ba2\u5355\u5931\u8d25"));
                            }
                            callback.onSuccess(2, orderResult);
                        }
                    }
                };
        // Subscribing starts the request; registering the observer lets release dispose it before
        // a result arrives.
        modelObservable.subscribe(subscription);
        subscriptions.addDisposable("orderEntry_huawei", subscription);
    }

    /**
     * 订单创建完成后校验参数并启动支付
     */
    public final void launchPayment(OrderBeanHuaWeiPay userBean) {
        try {
            // Step 3 is reported even when the bean then fails the checks below.
            callback.onSuccess(3, userBean);
            // applicationID, merchantId and sign must all be non-empty; if any is missing the flow
            // ends with error 20 and the bean's string form, or "null" for a null bean, is
            // recorded in the step log.
            if (userBean == null || TextUtils.isEmpty(userBean.applicationID)
                    || TextUtils.isEmpty(userBean.merchantId)
                    || TextUtils.isEmpty(userBean.sign) ) {
                recordStep("_\u652f\u4ed8\u5931\u8d25\uff0c\u6709\u4e2a\u53c2\u6570\u4e3a\u7a7a,json:" + userBean);
                // orderParams is read here, so launchPayment relies on placeOrder having stored
                // it.
                orderParams.put("more_desc", getTimingLog());
                callback.handleResponse(new PublicResBean().error(20, "\u4e0b\u8ba2\u5355\u5931\u8d25"));
                return;
            }
            callback.onProgress(1, "\u6b63\u5728\u652f\u4ed8...");
            startPayment(userBean);


        } catch (Exception e) {
            // Any exception from the callback or the helper ends the flow with error 23 instead of
            // propagating to the observer.
            PayLog.printStackTrace(e);
            callback.handleResponse(new PublicResBean()
                    .error(23, "\u652f\u4ed8\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5"));
        }
    }

    public final void startPayment(OrderBeanHuaWeiPay userBean) {
        invokeHelperPay(userBean);
    }

    public final void invokeHelperPay(OrderBeanHuaWeiPay userBean) {
        // With a null helper no payment is started and no payment callback follows.
        if (payHelper != null) {
            payHelper.pay(userBean);
        }
    }

    /**
     * 通知服务器端支付结果
     *
     * @param list 通知参数列表
     * @param isSuccess 支付结果
     */
    public final void notifyPayResult(final ArrayList<HashMap<String, String>> list, final boolean isSuccess) {
        // Runs on the io thread; for a success the notify is retried while the server answers with
        // an OrderNotifyBeanInfo whose result is not "1", and the last result is emitted.
        Observable<PublicResBean> modelObservable = Observable
                .create(new ObservableOnSubscribe<PublicResBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<PublicResBean> emitter) {
                        PublicResBean result = null;
                        PayLog.info("\u6b63\u5728\u901a\u77e5\u670d\u52a1\u7aef");
                        if (isSuccess) {
                            // Step 4 is reported from the io thread, before the first notify
                            // attempt.
                            callback.onSuccess(4, null);
                            // Each pass sleeps one second before notifying. The loop ends on a
                            // result of "1", on any result that is not an OrderNotifyBeanInfo, or
                            // on an exception; only a notify bean with another result retries. For
                            // example, three answers of "0" make calls at about 1 s, 2 s and 3 s
                            // and emit the third answer.
                            int tryCount = 0, maxTry = 3;
                            while (tryCount < maxTry)
                                try {
                                    Thread.sleep(1000);
                                    result = sendNotify(rechargeType, list, 2);
                                    tryCount++;
                                    PayLog.debug("\u901a\u77e5\u6b21\u6570\u7b2c" + tryCount + "\u6b21");
                                    if (result != null && result instanceof OrderNotifyBeanInfo) {
                                        OrderNotifyBeanInfo info = (OrderNotifyBeanInfo) result;
                                        if (TextUtils.equals("1", info.result)) {
                                            PayLog.info("\u5145\u503c\u901a\u77e5\u7ed3\u679c: " + info.toString());
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                } catch (Exception e) {
                                    PayLog.printStackTrace(e);
                                    // An interrupted sleep or other exception stops the retries
                                    // and emits the last completed attempt's result, which is null
                                    // if none completed and then reaches onError.
                                    break;
                                }
                        } else {
                            // A failed payment is notified only once, with the same notify count
                            // of 2.
                            result = sendNotify(rechargeType, list, 2);
                        }
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<PublicResBean> subscription = new DisposableObserver<PublicResBean>() {
                    @Override
                    public void onNext(PublicResBean result) {
                        if (isSuccess) {// 支付成功状态回调
                            // Step 5 is reported for pubStatus "0" and step 6 for any other status
                            // or a null result; for example a result with pubStatus "1" reports 6.
                            // The result itself then goes to handleResponse.
                            callback.onSuccess(
                                    (result == null || !TextUtils.equals(result.pubStatus, "0")) ? 6 : 5,
                                    result);
                            // 完成结束整个流程
                            orderParams.put("more_desc", getTimingLog());
                            callback.handleResponse(result);
                        }
                        // 在通知完成后处理结果
                        if (result != null && result instanceof OrderNotifyBeanInfo) {
                            // This logging runs for both success and failure notifications.
                            PayLog.info("\u54cd\u5e94\u6570\u636e\uff1a" + result);
                        } else {
                            PayLog.error("\u901a\u77e5\u5931\u8d25\uff01");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives the NullPointerException RxJava 2 raises for a null emitted
                        // result as well as any other stream error, and reports error 18 with the
                        // exception message.
                        callback.handleResponse(new PublicResBean()
                                .error(18, "exception: " + e.getMessage(), "\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"));
                    }

                    @Override
                    public void onComplete() {
                        // 空实现
                    }
                };
        modelObservable.subscribe(subscription);
        // Registered under its own key so release also cancels a notify that is still retrying.
        subscriptions.addDisposable("notifyServer", subscription);
    }

    /**
     * 发送支付成功状态
     */
    public final void sendPaySuccess() {
        // The payload is a single map holding the stored orderNum, an empty resultInfo and result
        // "0", wrapped in the list form that sendNotify posts.
        ArrayList<HashMap<String, String>> paramsList = new ArrayList<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("orderNum", orderNum);
        data.put("resultInfo", "");
        data.put("result", String.valueOf(0));
        data.put("desc", "\u5ba2\u6237\u7aef\u8fd4\u56de\u652f\u4ed8\u6210\u529f");
        paramsList.add(data);
        notifyPayResult(paramsList, true);
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // Forwards every activity result unfiltered; the flow does nothing else with them.
        if (payHelper != null) {
            payHelper.onActivityResult(request, result, data);
        }
    }

    @Override
    public void release() {
        // Disposing first stops pending order and notify results from reaching callback before the
        // helper is released.
        subscriptions.disposeAll();
        if (payHelper != null) {
            payHelper.release();
        }
    }
}
