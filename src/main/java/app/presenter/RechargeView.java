/*
 * Declares what a recharge screen must offer its presenter: closing and reporting the close,
 * loading and messages, payment items, dialogs and results, dismissing the web and pay dialogs,
 * starting plain and VIP recharges for a RechargeMoneyBean, reloading the recharge list, and
 * supplying the book id, pay type and login state.
 */
package app.presenter;

import com.tormedex.bean.recharge.RechargeMoneyBean;

import java.util.List;
import java.util.Map;

public interface RechargeView {

    void onSystemBack();

    void buttonRecharge(RechargeMoneyBean rechargeMoneyBean);

    void destroy();

    void dismissDialogWebView();

    void dismissPayDialog();

    String getBookId();

    int getPayType();

    void loadRechargeList(String refreshWay, String refreshId, int page);

    boolean isLoggedIn();

    void reportClose(boolean backByKey);

    void onRechargeFailed();

    void refreshBalance();

    void referencePay();

    void showMessageAndFinish(String message);

    void showLoading();

    void showMessage(String message);
    void trackListSum();

    void showPayResult(Map resultMap);

    void showPayItems(List<String> items);

    void showPaying();

    void showRechargeDialog();

    void vipRecharge(RechargeMoneyBean rechargeMoneyBean);

    void showWebDialog();
}
