/*
 * Declares what a comic order page presenter offers: setting up params, user id and order path,
 * loading the order, paying directly or after a recharge, reporting, error handling and lifecycle
 * hooks.
 */
package app.presenter;

import com.dzorder.netbean.ComicPayOrderBeanInfo;

import java.util.HashMap;

public interface ComicPayContract {

    void loadOrderInfo();

    void pay(ComicPayOrderBeanInfo orderInfo, boolean checkSend);

    void loginAndPay(final ComicPayOrderBeanInfo orderInfo, String rule, final boolean checkSend);

    void reportPayShow();

    boolean isPayEnabled();

    HashMap<String, String> getParams();

    void onDestroy();

    void onPayError(int actionCode, String msg);

    void initUserId();

    void initOrderPath();

    void onResume();

    void initParams();
}
