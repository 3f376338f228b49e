package app.presenter;

import com.tormedex.bean.recharge.RechargeMoneyBean;

import java.util.List;
import java.util.Map;

/**
 * Screen side of the recharge flow. The presenter drives loading, dialogs, messages and pay
 * results through these calls, and reads book id, pay type and login state.
 */
public interface RechargeView {

    void showPayTip();

    void buttonRecharge(RechargeMoneyBean rechargeMoneyBean);

    void destroy();

    void dismissDialogWebView();

    void dismissPayDialog();

    String getBookId();

    int getPayType();

    void hideLoading();

    boolean isLoggedIn();

    void onPayResult(String orderId, String originExtends, int payType);

    void onRechargeFailed();

    void refreshBalance();

    void referencePay();

    void setLoadingVisible(boolean visible);

    void showLoading();

    void showMessage(String message);
    void showToast(String message);

    void showPayResult(Map resultMap);

    void showPayItems(List<String> items);

    void showPaying();

    void showRechargeDialog();

    void showRechargeMoney(RechargeMoneyBean rechargeMoneyBean);

    void showWebDialog();
}
