/*
 * Drives an Alipay payment from order creation to server notification. placeOrder asks the base
 * flow for an order, then reports a failure, reports a non-secret charge, or hands the order
 * string to payWithAlipay. payWithAlipay runs the blocking SDK PayTask off the main thread and
 * posts the raw result to resultHandler. The handler maps the result status to a success flag and
 * description and calls notifyServer, as notifyNonSecretSuccess does for non-secret orders.
 * notifyServer contacts the server on a BackgroundTask and reports the outcome through the shared
 * callback.
 */
package app.recharge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dzrecharge.bean.OrderBeanAlipay;
import com.dzrecharge.bean.OrderNotifyBeanInfo;
import com.dzrecharge.bean.PublicResBean;
import com.dzrecharge.utils.PayLog;

import alipay.PayResult;
import app.recharge.task.RechargeCallback;
import app.recharge.task.RechargeObserverProxy;
import app.task.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付宝支付流程控制
 */
public class AlipayPayment extends OrderFlowBase {
    /**
     * Bound to the main looper so the pay result, produced on the worker thread in payWithAlipay,
     * is parsed and forwarded on the main thread; only what == 1 is handled.
     */
    public Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //同步支付结果
                    Bundle bundle = msg.getData();
                    String resultStr = bundle.getString("result");
                    String orderNum = bundle.getString("orderNum");
                    // 处理支付结果
                    PayResult payResult = new PayResult(resultStr);
                    String desc = payResult.result;
                    // 返回支付结果码
                    String resultStatus = payResult.resultStatus;
                    ArrayList<HashMap<String, String>> orderNotifys = new ArrayList<HashMap<String, String>>();
                    HashMap<String, String> orderNotifyData = new HashMap<String, String>();
                    // resultInfo keeps the SDK's own result text, while desc below is rebuilt from
                    // the status code alone.
                    orderNotifyData.put("resultInfo", desc);
                    orderNotifyData.put("orderNum", orderNum);
                    // Defaults to "2" as failure; both 9000 and 8000 count as success "1", so a
                    // pending 8000 is reported like a success and left to the server notification
                    // to settle. Example: status 6001 keeps "2" with desc "resultStatus=6001|"
                    // followed by the error text.
                    String payResultStatus = "2";
                    if (TextUtils.equals(resultStatus, "9000") ||
                            TextUtils.equals(resultStatus, "8000")) {
                        if (TextUtils.equals(resultStatus, "9000")) {
                            desc = "resultStatus=9000|支付成功";
                        } else {
                            desc = "resultStatus=8000|支付成功支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）";
                        }
                        payResultStatus = "1";
                    } else {
                        desc = "resultStatus=" + resultStatus + "|支付宝支付错误";
                    }
                    orderNotifyData.put("desc", desc);
                    orderNotifyData.put("result", payResultStatus);
                    orderNotifys.add(orderNotifyData);
                    // isFirst true makes notifyServer send a single notification without retries,
                    // and the raw status is passed on so onPostExecute can turn 6001 and 6002 into
                    // cancel and network errors.
                    notifyServer(orderNotifys, resultStatus, true);
                    break;
                default:
                    break;
            }
        }
    };

    public AlipayPayment(Context context, String gameId, RechargeCallback callback) {
        super(context, gameId, callback);
    }

    @Override
    public void placeOrder(String orderId, String productId, HashMap<String, String> ext, RechargeObserverProxy observerFactory) {
        // Stage code 1 is reported before the order request, so the callback hears of every
        // attempt even if order creation fails.
        callback.onSuccess(1, null);
        // The result may be null, which falls to the final else as an order failure with error 20
        // and stage 2.
        PublicResBean orderBean = createOrder(orderId, productId, ext);
        // A coupon-paid order returns here with no further callback.
        if (orderBean != null && orderBean.isCounponPay) {
            return;
        }
        if (orderBean != null && orderBean.errorType == 0) {
            if ("0".equals(orderBean.pubStatus) && orderBean instanceof OrderBeanAlipay) {
                OrderBeanAlipay alipayOrder = (OrderBeanAlipay) orderBean;
                putOrderNum(alipayOrder, ext);
                // Three outcomes: a charge already completed without the SDK goes straight to
                // server notification, a charge still in progress is reported as error 33 with no
                // notification, and otherwise the SDK is launched.
                if (alipayOrder.isNonSecretPaySuccess()) {
                    notifyNonSecretSuccess(alipayOrder);
                } else if (alipayOrder.isNonSecretPaying()) {
                    callback.handleResponse(new PublicResBean().error(33, "免密支付扣款中", orderBean.repMsg));
                } else {
                    payWithAlipay(alipayOrder);
                }
            } else {
                // Error 30 only when the server sent both pubStatus "10000" and a message; any
                // other failure here is error 20, and both then report stage 2 with the bean.
                if (!TextUtils.isEmpty(orderBean.repMsg) && "10000".equals(orderBean.pubStatus)) {
                    callback.handleResponse(new PublicResBean().error(30, "你的账号存在异常，如有疑问请与客服联系。", orderBean.repMsg));
                } else {
                    callback.handleResponse(new PublicResBean().error(20, "下订单失败"));
                }
                callback.onSuccess(2, orderBean);
            }
        } else {
            callback.handleResponse(new PublicResBean().error(20, "下订单失败"));
            callback.onSuccess(2, orderBean);
        }
    }

    /**
     * 调用支付宝发起支付
     */
    public final void payWithAlipay(final OrderBeanAlipay order) {
        try {
            // Stage 3 is reported even when orderInfo turns out empty and error 20 follows.
            callback.onSuccess(3, order);
            if (order != null && !TextUtils.isEmpty(order.orderInfo)) {
                final Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // context must be an Activity for PayTask; pay blocks until the user
                        // finishes, and true lets the SDK show its loading view.
                        PayTask alipay = new PayTask((Activity) context);
                        String result = alipay.pay(order.orderInfo, true);
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("result", result);
                        bundle.putString("orderNum", order.orderNum);
                        msg.setData(bundle);
                        resultHandler.sendMessage(msg);
                    }
                };
                // Calling pay on the main thread would block it, so a new thread is started there;
                // on any other thread the call runs inline. Either way the result reaches the main
                // thread through resultHandler.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    payRunnable.run();
                }
            } else {
                callback.handleResponse(new PublicResBean().error(20, "下订单失败"));
            }
        } catch (Exception e) {
            // Only exceptions thrown on the calling thread reach this catch and report error 23;
            // anything thrown inside the started thread does not come here.
            PayLog.printStackTrace(e);
            callback.handleResponse(new PublicResBean().error(23, "支付出现异常，请重试"));
        }
    }

    public final void notifyNonSecretSuccess(OrderBeanAlipay order) {
        // Builds the same map shape as resultHandler, with a fixed result "1" and status "9000",
        // so onPostExecute takes its success branch.
        ArrayList<HashMap<String, String>> orderNotifys = new ArrayList<>();
        HashMap<String, String> result = new HashMap<>();
        result.put("orderNum", order.orderNum);
        result.put("result", "1");
        result.put("desc", "免密支付成功");
        result.put("resultInfo", "免密支付成功");
        orderNotifys.add(result);
        // isFirst false selects the retrying notification.
        notifyServer(orderNotifys, "9000", false);
    }


    /**
     * 调用服务器的接口，通知服务器支付结果
     *
     * @param orderNotifys 数据
     */
    public final void notifyServer(final ArrayList<HashMap<String, String>> orderNotifys, final String resultCode, final boolean isFirst) {
        // doInBackground makes the server calls off the main thread and also reports stage 4 from
        // there; onPostExecute turns the returned bean into callback calls.
        BackgroundTask task = new BackgroundTask<Void, Void, PublicResBean>() {
            @Override
            public PublicResBean doInBackground(Void... voids) {
                PayLog.info("正在通知服务端");
                PublicResBean backResult = null;
                callback.onSuccess(4, null);
                if (isFirst) {
                    backResult = notifyServerOnce(rechargeType, orderNotifys);
                } else {
                    // 逐步加大间隔重试通知，直到服务端确认成功
                    int[] offsetTimes = new int[]{200, 500, 1000, 2000};
                    int times = 0;
                    while (times < offsetTimes.length) {
                        try {
                            Thread.sleep(offsetTimes[times]);
                            backResult = notifyServerOnce(rechargeType, orderNotifys);
                            // times counts completed calls, so the log shows 1 to 4.
                            times++;
                            PayLog.debug("通知次数第" + (times) + "次");
                            if (backResult != null && backResult instanceof OrderNotifyBeanInfo) {
                                OrderNotifyBeanInfo notifyBean = (OrderNotifyBeanInfo) backResult;
                                if (TextUtils.equals("1", notifyBean.result)) {
                                    PayLog.info("充值通知结果: " + notifyBean);
                                    break;
                                }
                            } else {
                                break;
                            }
                        } catch (Exception e) {
                            PayLog.printStackTrace(e);
                            break;
                        }
                    }
                }
                return backResult;
            }

            @Override
            public void onPostExecute(PublicResBean publicResBean) {
                super.onPostExecute(publicResBean);
                // For 6001 and 6002 the stage is still 5 or 6 by the server's pubStatus, but the
                // bean handed to handleResponse is overwritten as a cancel (type 2) or network
                // error (type 14), with a missing bean first replaced by an empty one.
                if (TextUtils.equals(resultCode, "6001") || TextUtils.equals(resultCode, "6002")) {
                    if (publicResBean != null && TextUtils.equals(publicResBean.pubStatus, "0")) {
                        callback.onSuccess(5, publicResBean);
                    } else {
                        callback.onSuccess(6, publicResBean);
                    }
                    if (publicResBean == null) {
                        publicResBean = new PublicResBean();
                    }
                    String errorMsg = "";
                    String reason = "";
                    int errorType = 2;
                    if (TextUtils.equals(resultCode, "6001")) {
                        errorMsg = "取消支付";
                        errorType = 2;
                        reason = "用户中途取消";
                        publicResBean.error(errorType, reason, errorMsg);
                        callback.handleResponse(publicResBean);
                    } else if (TextUtils.equals(resultCode, "6002")) {
                        errorMsg = "网络连接出错，请重试";
                        errorType = 14;
                        reason = "网络连接出错";
                        publicResBean.error(errorType, reason, errorMsg);
                        callback.handleResponse(publicResBean);
                    }
                } else {
                    // Any other status, including 9000 and 8000, forwards the server bean
                    // unchanged, which may be null.
                    if (publicResBean != null && TextUtils.equals(publicResBean.pubStatus, "0")) {
                        callback.onSuccess(5, publicResBean);
                    } else {
                        callback.onSuccess(6, publicResBean);
                    }
                    callback.handleResponse(publicResBean);
                }
                // Logging only; success here means the bean is a notify response, not that the
                // payment went through.
                if (publicResBean != null && publicResBean instanceof OrderNotifyBeanInfo) {
                    PayLog.info("响应数据：" + publicResBean);
                } else {
                    PayLog.error("通知失败！");
                }
            }
        };
        // Work starts only here; notifyServer returns at once and results arrive later through the
        // callback.
        task.execute();
    }

    @Override
    public void release() {

    }
}
