/*
 * Places an RDO order, passes its pay URL to the observer and waits for a local broadcast with the
 * payment result, which it then reports to the server. placeOrder runs the shared createOrder
 * step. On status "0" with a pay URL, it registers the receiver before sending message 209, so the
 * receiver is already listening when the link is opened. On the first matching broadcast the
 * receiver unregisters itself and maps the result code in a BackgroundTask; for a successful code
 * it notifies the server up to three times. The receiver field is the state shared by these steps;
 * release and a failure while opening the link both clear it.
 */
package app.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dzrecharge.bean.OrderBeanRDO;
import com.dzrecharge.bean.OrderNotifyBeanInfo;
import com.dzrecharge.bean.PublicResBean;
import com.dzrecharge.constant.RechargeMsgResult;
import com.dzrecharge.utils.PayLog;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;

import app.recharge.task.RechargeCallback;
import app.recharge.task.RechargeObserverProxy;

import app.task.BackgroundTask;
import app.recharge.util.PayAvailability;

/**
 * @Description rdo支付
 */

public class RdoPayment extends OrderFlowBase {


    /**
     * Set by registerReceiver and set back to null by unregisterReceiver, so repeated unregister
     * calls do nothing.
     */
    public BroadcastReceiver receiver;

    public RdoPayment(Context act, String fromType, RechargeCallback callback) {
        super(act, fromType, callback);
    }

    @Override
    public void placeOrder(String productCode, String businessNum, HashMap<String, String> attachHashMap, RechargeObserverProxy observerProxy) {
        // Stage 1 comes before the blocking order request. Later stages are 2 for failure, 3 once
        // the URL is handed out or notification starts, and 5 or 6 for the final result.
        callback.onSuccess(1, null);

        PublicResBean bean = createOrder(productCode, businessNum, attachHashMap);

        if (bean != null && bean.isCounponPay) {
            return;
        }
        // A null bean or a nonzero errorType ends with generic error 20 and stage 2, and no
        // receiver is registered.
        if (bean == null || bean.errorType != 0) {
            callback.handleResponse(new PublicResBean().error(20, "下订单失败"));
            callback.onSuccess(2, bean);
            return;
        }
        if ("0".equals(bean.pubStatus) && bean instanceof OrderBeanRDO) {
            OrderBeanRDO orderBeanRDO = (OrderBeanRDO) bean;
            putOrderNum(orderBeanRDO, attachHashMap);
            try {
                // An RDO bean with status "0" but an empty payUrl falls through to the handling
                // below and ends with error 20.
                if (!TextUtils.isEmpty(orderBeanRDO.payUrl)) {
                    registerReceiver(orderBeanRDO);
                    String phoneNum = attachHashMap.get(RechargeMsgResult.PHONE_NUM);
                    String url = orderBeanRDO.payUrl;
                    if (!TextUtils.isEmpty(phoneNum)) {
                        // The phone number from attachHashMap is added as a "phoneNum" URL
                        // parameter only when it is present.
                        url = PayAvailability.appendParam(url, "phoneNum", phoneNum);
                    }
                    PayLog.debug("payUrl:" + url);
                    callback.onSuccess(3, orderBeanRDO);
                    RechargeMsgResult rm = new RechargeMsgResult(attachHashMap);
                    // Message 209 carries the URL and the needChangeNet flag through the observer
                    // proxy. Whoever handles that message opens the page.
                    rm.what = 209;
                    rm.map.put("url", url);
                    rm.map.put("needChangeNet", String.valueOf(orderBeanRDO.needChangeNet));
                    observerProxy.update(rm);
                    return;
                }
            } catch (Exception e) {
                PayLog.printStackTrace(e);
                //打开支付链接出错的情况
                unregisterReceiver();
                callback.handleResponse(new PublicResBean().error(23, "支付出现异常，请重试"));
                return;
            }
        }
        // Reached for non-"0" statuses, for beans that are not OrderBeanRDO, and for a "0" RDO
        // bean with no payUrl.
        if (!TextUtils.isEmpty(bean.repMsg) && "10000".equals(bean.pubStatus)) {
            callback.handleResponse(new PublicResBean().error(30, "你的账号存在异常，如有疑问请与客服联系。", bean.repMsg));
        } else {
            callback.handleResponse(new PublicResBean().error(20, "下订单失败"));
        }
        callback.onSuccess(2, bean);
    }

    /**
     * Platform exceptions, such as one for a receiver that is not registered, are swallowed. The
     * field is cleared either way.
     */
    public final void unregisterReceiver() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {

            }
            receiver = null;
        }
    }

    @Override
    public void release() {
        unregisterReceiver();
    }

    /**
     * Each call creates a new receiver that listens only for the "com.broadcast.recharge.rdo"
     * action.
     */
    public final void registerReceiver(final OrderBeanRDO orderBeanRDO) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (action.equals("com.broadcast.recharge.rdo")) {
                    // Because the receiver unregisters on the first matching broadcast, later
                    // broadcasts for the same order are ignored.
                    unregisterReceiver();
                    new BackgroundTask<Void, Void, PublicResBean>() {
                        @Override
                        public PublicResBean doInBackground(Void... params) {
                            PublicResBean baseRes = null;
                            // A missing err_code defaults to 99. Code 0 maps to result 1; codes 1
                            // and 2 map to 4; everything else, including 99, maps to 2. Only
                            // result 1 notifies the server. Every other result returns an error
                            // bean built directly from errCode and errDes.
                            int errCode = intent.getIntExtra("err_code", 99);
                            String errDes = intent.getStringExtra("errdes");
                            int result;
                            switch (errCode) {
                                case 0:
                                    result = 1;
                                    break;
                                case 1:
                                case 2:
                                    result = 4;
                                    break;
                                default:
                                    result = 2;
                                    break;
                            }
                            if (1 == result) {
                                try {
                                    ArrayList<HashMap<String, String>> params_v = new ArrayList<>();
                                    HashMap<String, String> p = new HashMap<>();
                                    p.put("orderNum", orderBeanRDO.orderNum);
                                    p.put("result", String.valueOf(result));
                                    p.put("desc", errDes);
                                    p.put("resultInfo", orderBeanRDO.resultInfo);
                                    params_v.add(p);
                                    PayLog.info("正在通知服务端");
                                    callback.onSuccess(3, null);
                                    // Up to three tries, each after a 3-second sleep on the
                                    // background thread. The loop stops at a notify reply whose
                                    // result is "1", or at any reply that is not an
                                    // OrderNotifyBeanInfo, including null. Otherwise the last
                                    // reply is returned. Example: three replies with result "0"
                                    // take about 9 seconds, and the third is returned.
                                    for (int i = 0; i < 3; i++) {
                                        SystemClock.sleep(3000L);
                                        baseRes = notifyServerOnce(rechargeType, params_v);
                                        if (baseRes != null && baseRes instanceof OrderNotifyBeanInfo) {
                                            OrderNotifyBeanInfo orderNotifyBeanInfo = (OrderNotifyBeanInfo) baseRes;
                                            if (TextUtils.equals("1", orderNotifyBeanInfo.result)) {
                                                PayLog.info("充值通知结果: " + orderNotifyBeanInfo.toString());
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }

                                } catch (Exception e) {
                                    PayLog.info("通知失败，通讯发生异常");
                                    PayLog.printStackTrace(e);
                                    // A communication exception becomes error 12 and skips the
                                    // remaining tries.
                                    return new PublicResBean().error(12, e);
                                }
                            } else {
                                return new PublicResBean().error(errCode, errDes);
                            }
                            return baseRes;
                        }

                        @Override
                        public void onPostExecute(PublicResBean baseRes) {
                            super.onPostExecute(baseRes);
                            // Stage 5 needs pubStatus "0". Anything else, including a null result,
                            // gives stage 6, and handleResponse still receives the bean even when
                            // it is null.
                            boolean isOK = baseRes != null && TextUtils.equals(baseRes.pubStatus, "0");
                            callback.onSuccess(isOK ? 5 : 6, baseRes);
                            callback.handleResponse(baseRes);
                            if (baseRes != null && baseRes instanceof OrderNotifyBeanInfo) {
                                PayLog.info("响应数据：" + baseRes);
                            } else {
                                PayLog.error("通知失败！");
                            }
                        }
                    }.execute();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.broadcast.recharge.rdo");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // From API 33 (TIRAMISU), the three-argument form with RECEIVER_NOT_EXPORTED limits the
        // receiver to broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

}
