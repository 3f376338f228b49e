/*
 * Callbacks that a single-order payment screen gives its presenter. They cover request params, the
 * host activity, the paying state and payment start with a channel, an order id and two pull
 * flags. They also cover failure and error reports, tips, the loading dialog and the
 * PaySingleOrderBeanInfo, whose loaded state may come from cache.
 */
package app.presenter;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.iss.app.IssActivity;

import java.util.HashMap;

import recharge.RechargeInfo;

public interface PayOrderView {
    HashMap<String, String> getParams();

    IssActivity getHostActivity();

    RechargeInfo getPresenter();

    void refreshOrder();

    boolean isPaying();

    void finishPay();

    void closePage();

    void startPayment(int channelId, String orderId, boolean isSucceed, boolean pullAli, boolean pullWX);

    void onPayFailed(int orderStatus, String tips);

    void onPayError(int error, String msg);

    void showRechargeTips();

    void showPayTips();

    void showLoadingDialog();

    void hideLoadingDialog();

    PaySingleOrderBeanInfo getSingleOrder();

    void onOrderResult(PaySingleOrderBeanInfo paySingleOrderBeanInfo, String errorMsg, boolean showError);

    void onOrderLoaded(PaySingleOrderBeanInfo payOrder, boolean fromCache);

    void showNetError();

    void onDestroy();

    void openPayPage();

}
