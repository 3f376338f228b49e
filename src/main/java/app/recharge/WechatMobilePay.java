/*
 * Runs a mobile payment through the WeChat SDK. The order is created on a BackgroundTask; on
 * success the order number and the `extras` map are stored in fields, and `startPay` checks the
 * signed fields and sends a `PayReq`. When `onPause` fires, it queries the server with the stored
 * order number and any message left in `WXPayEntryActivity`, and reports the result to the
 * callback. If the installed app is too old, `reportWechatFailure` sends a notify without showing
 * a result.
 */
package app.recharge;

import android.app.Activity;
import android.text.TextUtils;

import com.aikan.wxapi.WXPayEntryActivity;
import com.dzrecharge.bean.OrderBeanWechatMobilePay;
import com.dzrecharge.bean.OrderNotifyBeanInfo;
import com.dzrecharge.bean.PublicResBean;
import com.dzrecharge.utils.PayLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.recharge.task.RechargeCallback;
import app.recharge.task.RechargeObserverProxy;
import app.task.BackgroundTask;
import app.recharge.util.PayAvailability;

import java.util.ArrayList;
import java.util.HashMap;

public class WechatMobilePay extends OrderFlowBase {

    public Activity activity;
    /**
     * The `extras` map from the latest `placeOrder` call. Later steps write the timing log into it
     * under "more_desc".
     */
    public HashMap<String, String> extraParams;
    /**
     * Set only when an order succeeds, and read by the server notifications in `onPause` and
     * `reportWechatFailure`.
     */
    public String orderNum;

    public WechatMobilePay(Activity activity, String obj, RechargeCallback payCallback) {
        super(activity, obj, payCallback);
        this.activity = activity;
    }

    @Override
    public void placeOrder(String channel, final String str, final HashMap<String, String> extras, RechargeObserverProxy rechargeObserverProxy) {
        extraParams = extras;
        callback.onSuccess(1,null);
        new BackgroundTask<Void, Void, PublicResBean>() {
            @Override
            public PublicResBean doInBackground(Void... voids) {
                return createOrder(channel,str,extras);
            }

            @Override
            public void onPostExecute(PublicResBean result) {
                super.onPostExecute(result);
                // A coupon-paid order ends the flow with no callback.
                if(result!=null && result.isCounponPay) return;
                if (result != null && result.errorType == 0) {
                    if ("0".equals(result.pubStatus) && result instanceof OrderBeanWechatMobilePay) {
                        OrderBeanWechatMobilePay wechatMobilePay = (OrderBeanWechatMobilePay) result;
                        orderNum = wechatMobilePay.orderNum;
                        putOrderNum(wechatMobilePay, extras);
                        startPay(wechatMobilePay);

                    } else {
                        // The timing log is stored in `extras` before the error is reported, so
                        // the report carries it.
                        extras.put("more_desc", getTimingLog());
                        if (!TextUtils.isEmpty(result.repMsg) && "10000".equals(result.pubStatus)) {
                            callback.handleResponse(new PublicResBean().error(30, "你的账号存在异常，如有疑问请与客服联系。", result.repMsg));
                        } else {
                            callback.handleResponse(new PublicResBean().error(20, "下订单失败"));
                        }
                        callback.onSuccess(2, result);
                    }
                } else {
                    extras.put("more_desc", getTimingLog());
                    // A null response or a non-zero errorType gives error 24. A response with a
                    // bad status or bean type gives error 30 or 20 instead.
                    callback.handleResponse(new PublicResBean().error(24, "下订单失败"));
                    callback.onSuccess(2, result);
                }
            }
        }.execute();

    }

    @Override
    public void release() {
    }

    /**
     * 支付结果通知
     *
     */
    @Override
    public void onPause() {
        // Runs whenever the flow is paused. It sends a status query for the stored order number,
        // and the server's answer becomes the result shown to the user.
        callback.onProgress(1, "正在查询充值结果...");
        PayLog.debug("orderQueryStart调用:交易状态查询");
        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> notifyParams = new HashMap<>();
        notifyParams.put("orderNum", this.orderNum);
        notifyParams.put("resultInfo", "");
        notifyParams.put("result", String.valueOf(0));
        String message = "微信交易状态查询";
        // The SDK callback message, if present, is appended to the description, for example
        // "微信交易状态查询,<message>".
        if (!TextUtils.isEmpty(WXPayEntryActivity.message))
            message = message + "," + WXPayEntryActivity.message;
        notifyParams.put("desc", message);
        list.add(notifyParams);
        recordStep("三方结果," + (TextUtils.isEmpty(WXPayEntryActivity.message) ? "" : "微信sdk回调信息:" + WXPayEntryActivity.message));
        // The shared static message is cleared after use, so a later payment does not report a
        // stale SDK callback.
        WXPayEntryActivity.message = null;
        notifyServer(list, true);
    }

    /**
     * 启动微信支付
     */
    public final void startPay(OrderBeanWechatMobilePay result) {
        try {
            // Code 3 is reported before the fields are checked, so it is also sent when the
            // request turns out to be incomplete.
            callback.onSuccess(3,result);
            // All seven fields must be non-empty. A single empty one fails the order with error
            // 24, before the SDK is touched.
            if (result == null || TextUtils.isEmpty(result.appid)
                    || TextUtils.isEmpty(result.noncestr) || TextUtils.isEmpty(result.packageVaule)
                    || TextUtils.isEmpty(result.partnerid) || TextUtils.isEmpty(result.prepayid)
                    || TextUtils.isEmpty(result.sign) || TextUtils.isEmpty(result.timestamp)) {
                recordStep("_支付失败，有个参数为空,json:"+result);
                extraParams.put("more_desc", getTimingLog());
                callback.handleResponse(new PublicResBean().error(24, "下订单失败"));
                return;
            }
            callback.onProgress(1, "正在跳转至微信...");

            IWXAPI api = WXAPIFactory.createWXAPI(activity, result.appid);
            api.registerApp(result.appid);
            // `getWXAppSupportAPI` is compared with a fixed threshold; a lower value means payment
            // is not supported.
            boolean isSupport = api.getWXAppSupportAPI() >= 570425345;

            if (!isSupport){
                // `finished` is false on the unsupported path and true once the request has been
                // sent.
                finished = false;
                recordStep("_微信版本过低，不支持微信支付"+",wXAppSupportAPI():" + api.getWXAppSupportAPI() + ",PAY_SUPPORTED_SDK_INT:570425345" + "_微信版本号:" + PayAvailability.getWechatVersion(activity));
                extraParams.put("more_desc", getTimingLog());
                PublicResBean publicResBean = new PublicResBean().error(25, "微信版本过低，不支持微信支付", "您的微信版本过低，不支持支付，请升级微信版本。");
                callback.handleResponse(publicResBean);
                // The user already has error 25 from `handleResponse`, so the server is told
                // without a second callback.
                reportWechatFailure("微信版本过低，微信api判断不支持支付功能");
                return;
            }else {
                PayReq req = new PayReq();
                req.appId = result.appid;
                req.partnerId = result.partnerid;
                req.prepayId = result.prepayid;
                req.nonceStr = result.noncestr;
                req.timeStamp = result.timestamp;
                // The bean's field `packageVaule` feeds the request's `packageValue`.
                req.packageValue = result.packageVaule;
                req.sign = result.sign;
                // The return value of `sendReq` is only logged; a false result does not change the
                // flow.
                boolean isSuc = api.sendReq(req);
                finished = true;
                PayLog.debug("wechatMobile request is send:" + isSuc);
            }
        } catch (Exception e) {
            PayLog.printStackTrace(e);
            callback.handleResponse(new PublicResBean().error(23, "支付出现异常，请重试"));
        }
    }

    //微信版本过低，无法拉起支付，通知服务器
    public final void reportWechatFailure(String desc) {
        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> notifyParams = new HashMap<>();
        notifyParams.put("orderNum", this.orderNum);
        notifyParams.put("resultInfo", "");
        // Result "2" marks the failed launch, while the query from `onPause` sends "0".
        notifyParams.put("result", String.valueOf(2));
        notifyParams.put("desc", desc+"微信版本号:" + PayAvailability.getWechatVersion(activity));
        list.add(notifyParams);
        notifyServer(list, false);
    }

    /**
     * Sends a single notify request on a BackgroundTask, with no retry. When `showResult` is true
     * it reports code 4 before the request, then code 5 or 6 and the response itself; when false,
     * the response is only logged.
     */
    public final void notifyServer(final ArrayList<HashMap<String, String>> finalList, final boolean showResult) {
        new BackgroundTask<Void, Void, PublicResBean>() {

            @Override
            public void onPostExecute(PublicResBean result) {
                super.onPostExecute(result);
                if (showResult){
                    // Status "0" is reported as code 5; anything else, or a null response, is
                    // reported as code 6.
                    callback.onSuccess((result!=null&&TextUtils.equals(result.pubStatus,"0"))?5:6,result);
                    extraParams.put("more_desc", getTimingLog());
                    callback.handleResponse(result);
                }
                if (result != null && (result instanceof OrderNotifyBeanInfo))
                    PayLog.info("响应数据：" + result);
                else PayLog.error("通知失败！");
            }

            @Override
            public PublicResBean doInBackground(Void... params) {
                PayLog.info("正在通知服务端");
                // Code 4 is reported from `doInBackground`, not from `onPostExecute`.
                if (showResult)callback.onSuccess(4,null);
                PublicResBean bean = null;
                bean = sendNotify(rechargeType, finalList, 2);
                return bean;
            }
        }.execute();
    }

}
