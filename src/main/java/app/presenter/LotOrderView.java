package app.presenter;

import com.tormedex.bean.recharge.RechargeListBean;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.iss.app.IssActivity;

import java.util.HashMap;

import recharge.RechargeInfo;

/**
 * Callbacks that a batch-order screen gives its presenter: request params, the host activity, the
 * book id and title, and the loaded, failed and selected states of a lot order.
 */
public interface LotOrderView {
    HashMap<String, String> getParams();

    IssActivity getHostActivity();

    RechargeInfo getLotPresenter();

    void refreshLots();

    boolean isDataLoaded();

    void closePage();

    void showNetError();

    void showLotEmpty();

    void showLotError(int error, String msg);

    void showLotPage();


    void showPayError(int error, String msg);

    void showLoadingDialog();

    void hideLoadingDialog();

    String getBookId();

    String getBookTitle();

    void openLotPage();

    void onLotOrderLoaded(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, boolean isOnLoad);

    void onLotOrderFailed(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, String msg);

    void onLotSelected(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, RechargeListBean rechargeListBean, String aidStr);

    void onDestroy();

}
