/*
 * Runs one payment that completes in a web page, on the calling thread: it creates the order,
 * registers a broadcast receiver and hands the page URL to the observer proxy. When the page
 * reports back by broadcast, the receiver removes itself and, on a BackgroundTask, turns the
 * reported code into a result. On success it polls the server with notify requests, then passes
 * the outcome to the callback. The receiver is kept in `resultReceiver` from registration until
 * the broadcast arrives or `release` is called, so the page must be shown after `placeOrder` has
 * registered it.
 */
package app.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.dzrecharge.bean.OrderBase;
import com.dzrecharge.bean.OrderBeanMMWapbPay;
import com.dzrecharge.bean.OrderNotifyBeanInfo;
import com.dzrecharge.bean.PublicResBean;
import com.dzrecharge.constant.RechargeMsgResult;
import com.dzrecharge.utils.PayLog;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.recharge.task.RechargeCallback;
import app.recharge.task.RechargeObserverProxy;
import app.task.BackgroundTask;
import app.recharge.util.PayAvailability;

import java.util.ArrayList;
import java.util.HashMap;

public class MMWapPay extends OrderFlowBase {

    /**
     * The receiver currently registered for the payment broadcast, or null when none is
     * registered. It is set by `registerReceiver` and cleared by `unregisterReceiver`.
     */
    public BroadcastReceiver resultReceiver;

    public MMWapPay(Context context, String obj, RechargeCallback payCallback) {
        super(context, obj, payCallback);
    }

    @Override
    public void placeOrder(final String channel, final String str, final HashMap<String, String> extras, RechargeObserverProxy rechargeObserverProxy) {
        // Progress code 1 is reported before the order request.
        callback.onSuccess(1,null);
        // `createOrder` runs on the caller's thread here, so this method blocks until the order
        // response arrives.
        PublicResBean result = createOrder(channel, str, extras);
        // A coupon-paid order ends the flow with no further callback, not even code 2.
        if (result != null && result.isCounponPay) return;
        if (result != null && result.errorType == 0) {
            // Only status "0" with this bean type leads to payment. A "0" response whose URL is
            // empty drops through to the generic "下订单失败" error below.
            if ("0".equals(result.pubStatus) && result instanceof OrderBeanMMWapbPay) {
                OrderBeanMMWapbPay data = (OrderBeanMMWapbPay) result;
                putOrderNum(data, extras);
                try {
                    if (!TextUtils.isEmpty(data.url)) {
                        // The receiver is registered before the URL is published, so a result
                        // broadcast that comes quickly after the page opens is still caught.
                        registerReceiver(data);
                        String url = data.url;
                        String phoneNum = extras.get(RechargeMsgResult.PHONE_NUM);
                        if (!TextUtils.isEmpty(phoneNum)) {//有输入手机号
                            url = PayAvailability.appendParam(url, "phoneNum", phoneNum);
                        }
                        PayLog.debug("payUrl:" + url);
                        //通知订单已下发
                        callback.onSuccess(3,data);
                        RechargeMsgResult rechargeMsgResult = new RechargeMsgResult(extras);
                        rechargeMsgResult.what = 307;
                        rechargeMsgResult.map.put("url", url);
                        // The observer gets message 307 carrying the final URL. The early return
                        // means code 2 is not reported on this path; the final outcome arrives
                        // later through the receiver.
                        rechargeObserverProxy.update(rechargeMsgResult);
                        return;
                    }
                } catch (Exception e) {
                    PayLog.printStackTrace(e);
                    // On failure the receiver is removed, so a broadcast for an abandoned order is
                    // not handled. This path also returns without reporting code 2.
                    unregisterReceiver();
                    callback.handleResponse(new PublicResBean().error(23, "支付出现异常，请重试"));
                    return;
                }

            }
            // A non-empty server message with status "10000" is shown as account error 30, with
            // the server text attached. Any other response becomes order failure 20.
            if (!TextUtils.isEmpty(result.repMsg) && "10000".equals(result.pubStatus)) {
                callback.handleResponse(new PublicResBean().error(30, "你的账号存在异常，如有疑问请与客服联系。", result.repMsg));
            } else {
                callback.handleResponse(new PublicResBean().error(20, "下订单失败"));
            }

        } else {
            callback.handleResponse(new PublicResBean().error(20, "下订单失败"));
        }
        // Reached on every failed-order path except the coupon return, after `handleResponse` has
        // been called.
        callback.onSuccess(2,result);
    }

    @Override
    public void release() {
        unregisterReceiver();
    }

    /**
     * Does nothing while no receiver is held. Any exception from the platform's unregister is
     * swallowed and the field is cleared either way, so calling this from both the receiver and
     * `release` is harmless.
     */
    public final void unregisterReceiver() {
        if (resultReceiver != null) {
            try {
                context.unregisterReceiver(resultReceiver);
            } catch (Exception e) {

            }
            resultReceiver = null;
        }
    }

    /**
     * Builds a one-shot receiver bound to this order's number, then registers it for the payment
     * action.
     */
    public final void registerReceiver(final OrderBeanMMWapbPay orderBase) {
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) return;
                if (action.equals("com.broadcast.recharge.mm.wabp.pay")) {
                    // The receiver removes itself before starting work, so a second broadcast for
                    // the same order is not handled twice.
                    unregisterReceiver();
                    new BackgroundTask<Void, Void, PublicResBean>() {
                        @Override
                        public void onPostExecute(PublicResBean result) {
                            super.onPostExecute(result);
                            // Status "0" is reported as code 5; any other status, or a null
                            // result, is reported as code 6.
                            callback.onSuccess((result!=null&&TextUtils.equals(result.pubStatus,"0"))?5:6,result);
                            callback.handleResponse(result);
                            if (result != null && (result instanceof OrderNotifyBeanInfo))
                                PayLog.info("响应数据：" + result);
                            else PayLog.error("通知失败！");
                        }

                        @Override
                        public PublicResBean doInBackground(Void... params) {
                            // A missing err_code defaults to 99. The switch maps 0 to 1, maps 1
                            // and 2 to 4, and maps everything else to 2.
                            int code = intent.getIntExtra("err_code", 99);
                            String errdes = intent.getStringExtra("errdes");
                            int dzResult = 2;
                            switch (code) {
                                case 0:
                                    dzResult = 1;
                                    break;
                                case 1:
                                case 2:
                                    dzResult = 4;
                                    break;
                            }
                            // Only code 0 reaches the server notify. For example, err_code 1 maps
                            // to 4 and returns an error bean with code 1 and the page's
                            // description, which `onPostExecute` reports as code 6.
                            if (1 != dzResult)
                                return new PublicResBean().error(code, errdes);

                            try {
                                final ArrayList<HashMap<String, String>> list = new ArrayList<>();
                                HashMap<String, String> notifyParams = new HashMap<>();
                                notifyParams.put("orderNum", ((OrderBase) orderBase).orderNum);
                                notifyParams.put("result", String.valueOf(0));
                                notifyParams.put("desc", errdes + ",dzResult：" + dzResult);
                                notifyParams.put("resultInfo", "");
                                list.add(notifyParams);

                                PayLog.info("正在通知服务端");
                                callback.onSuccess(4,null);
                                long start = System.currentTimeMillis();
                                PublicResBean bean = null;
                                // Polls at most four times, sleeping 7 seconds before each
                                // request. The loop stops early on a non-notify response (null
                                // included) or when the notify result is "1"; otherwise it returns
                                // the last response after the fourth try.
                                for (int i = 0; i < 4; i++) {
                                    try {
                                        Thread.sleep(7L * 1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Sleeping alone adds up to only 28 seconds over four rounds,
                                    // so this 50-second cap trips only when the earlier
                                    // `sendNotify` calls took more than about 22 seconds in total.
                                    if ((System.currentTimeMillis() - start) > 50 * 1000) {
                                        return bean;//超过 50 秒则停止查询
                                    }
                                    bean = sendNotify(rechargeType, list, 2);
                                    if (bean != null && bean instanceof OrderNotifyBeanInfo) {
                                        OrderNotifyBeanInfo info = (OrderNotifyBeanInfo) bean;
                                        PayLog.info("充值通知结果: " + info.toString());
                                        if (TextUtils.equals("1", info.result)) {
                                            return bean;
                                        }
                                    } else {
                                        return bean;
                                    }
                                }
                                return bean;
                            } catch (Exception e) {
                                PayLog.info("通知失败，通讯发生异常");
                                PayLog.printStackTrace(e);
                                // Errors thrown while building or sending the notify, other than
                                // the caught sleep interruption, become error 12.
                                return new PublicResBean().error(12, e);
                            }
                        }
                    }.execute();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.broadcast.recharge.mm.wabp.pay");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // From API 33, registration passes RECEIVER_NOT_EXPORTED, so only broadcasts from within
        // the app are delivered. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(resultReceiver, filter);
        }
    }

}
