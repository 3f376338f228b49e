package app.recharge;

import android.app.Activity;
import android.text.TextUtils;

import com.dzrecharge.bean.OrderBeanWechatWapPay;
import com.dzrecharge.bean.PublicResBean;
import com.tormedex.pay.mapping.UtilDzpay;

import java.util.ArrayList;
import java.util.HashMap;

import app.recharge.task.RechargeCallback;
import app.recharge.task.RechargeObserverProxy;
import app.task.BackgroundTask;

/**
 * WeChat wap pay: places the order, opens the order's pay page, and when the user comes back asks the server
 * whether the order was paid.
 */
public class ActivityPayTaskB extends OrderFlowBase {
    public Activity activity;
    public HashMap<String, String> extraParams;
    public String orderNum;

    public ActivityPayTaskB(Activity activity, String rechargeType, RechargeCallback callback) {
        super(activity, rechargeType, callback);
        this.activity = activity;
    }

    @Override
    public void placeOrder(final String channel, final String gh, final HashMap<String, String> extras, RechargeObserverProxy observer) {
        extraParams = extras;
        callback.onSuccess(1, null);
        new BackgroundTask<Void, Void, PublicResBean>() {
            @Override
            public PublicResBean doInBackground(Void... voids) {
                return createOrder(channel, gh, extras);
            }

            @Override
            public void onPostExecute(PublicResBean result) {
                if (result != null && result.isCounponPay) {
                    return;
                }
                if (result != null && result.errorType == 0 && "0".equals(result.pubStatus)
                        && result instanceof OrderBeanWechatWapPay && !TextUtils.isEmpty(((OrderBeanWechatWapPay) result).url)) {
                    OrderBeanWechatWapPay order = (OrderBeanWechatWapPay) result;
                    orderNum = order.orderNum;
                    putOrderNum(order, extras);
                    callback.onSuccess(3, order);
                    finished = true;
                    UtilDzpay.getDefault().rechargeWechatWapPay(activity, order.url);
                    return;
                }
                extras.put("more_desc", getTimingLog());
                if (result != null && !TextUtils.isEmpty(result.repMsg) && "10000".equals(result.pubStatus)) {
                    callback.handleResponse(new PublicResBean().error(30, "\u4f60\u7684\u8d26\u53f7\u5b58\u5728\u5f02\u5e38\uff0c\u5982\u6709\u7591\u95ee\u8bf7\u4e0e\u5ba2\u670d\u8054\u7cfb\u3002", result.repMsg));
                } else {
                    callback.handleResponse(new PublicResBean().error(20, "\u4e0b\u8ba2\u5355\u5931\u8d25"));
                }
                callback.onSuccess(2, result);
            }
        }.execute();
    }

    /** Back from the pay page: the server says whether the order was paid. */
    @Override
    public void onPause() {
        if (!finished) {
            return;
        }
        finished = false;
        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> notifyParams = new HashMap<>();
        notifyParams.put("orderNum", orderNum);
        notifyParams.put("result", "0");
        notifyParams.put("desc", "\u5fae\u4fe1wap\u4ea4\u6613\u72b6\u6001\u67e5\u8be2");
        list.add(notifyParams);
        callback.onProgress(1, "\u6b63\u5728\u67e5\u8be2\u5145\u503c\u7ed3\u679c...");
        new BackgroundTask<Void, Void, PublicResBean>() {
            @Override
            public PublicResBean doInBackground(Void... voids) {
                return sendNotify(rechargeType, list, 2);
            }

            @Override
            public void onPostExecute(PublicResBean result) {
                callback.onSuccess(result != null && "0".equals(result.pubStatus) ? 5 : 6, result);
                extraParams.put("more_desc", getTimingLog());
                callback.handleResponse(result);
            }
        }.execute();
    }

    @Override
    public void release() {
    }
}
