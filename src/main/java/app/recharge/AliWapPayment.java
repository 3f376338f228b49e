/*
 * Places an Alipay WAP order through the createOrder step inherited from OrderFlowBase and reports
 * the outcome to the RechargeCallback. Stage 1 is reported before the blocking request. After
 * that, a parsed OrderBeanAliWapPay is handed on for payment, or an error bean is built and
 * followed by stage 2. Orders paid with a coupon end with no further callback.
 */
package app.recharge;

import android.content.Context;
import android.text.TextUtils;

import com.dzrecharge.bean.OrderBeanAliWapPay;
import com.dzrecharge.bean.PublicResBean;

import java.util.HashMap;

import app.recharge.task.RechargeCallback;
import app.recharge.task.RechargeObserverProxy;

/**
 * @Description  支付宝WAP支付
 */

public class AliWapPayment extends OrderFlowBase {
    public AliWapPayment(Context act, String fromType, RechargeCallback callback) {
        super(act, fromType, callback);
    }

    @Override
    public void placeOrder(String productCode, String businessNum, HashMap<String, String> attachHashMap, RechargeObserverProxy observerProxy) {
        callback.onSuccess(1, null);

        PublicResBean bean = createOrder(productCode, businessNum, attachHashMap);


        if (bean != null && bean.isCounponPay) {
            return;
        }
        if (bean != null && bean.errorType == 0) {
            if ("0".equals(bean.pubStatus) && bean instanceof OrderBeanAliWapPay) {
                OrderBeanAliWapPay orderBeanAliWapPay = (OrderBeanAliWapPay) bean;
                putOrderNum(orderBeanAliWapPay, attachHashMap);
                callback.handleResponse(orderBeanAliWapPay);

            } else {

                // Status "10000" with a server message gives error 30, which carries that message.
                // Any other non-"0" status, or a "0" status on a bean of another type, gives the
                // generic error 20.
                if (!TextUtils.isEmpty(bean.repMsg) &&
                        "10000".equals(bean.pubStatus)) {
                    callback.handleResponse(new PublicResBean().error(30, "你的账号存在异常，如有疑问请与客服联系。", bean.repMsg));
                } else {
                    callback.handleResponse(new PublicResBean().error(20, "下订单失败"));
                }
                callback.onSuccess(2, bean);
            }
        } else {
            callback.handleResponse(new PublicResBean().error(20, "下订单失败"));
            callback.onSuccess(2, bean);
        }
    }

    /**
     * This flow registers nothing, so there is nothing to free.
     */
    @Override
    public void release() {
    }

}
