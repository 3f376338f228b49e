/*
 * Declares the VIP payment screen's contract. It shares progress, setVipOpenData and showDataError
 * with VipOpenListView, and it adds item selection by index, the chosen open item, a loading
 * dialog, super money and pay way data, a pay tip, and finishing. It also supplies the super money
 * bean and the host Activity.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.VipOpenListBeanInfo;

import mvp.BaseView;

public interface VipPayView extends BaseView {

    /**
     * The index is an int position with no range checked here, so callers must pass a valid one.
     */
    void setSelection(int index);

    void setVipOpenItem(VipOpenListBeanInfo.VipOpenListBean vipOpenListBean);

    void showLoaddingDialog();

    void hideLoaddingDialog();

    void finishActivity();

    void showLoadProgress();

    void setSuperMoney(SuperMoneyBean superMoneyBean);

    void dissLoadProgress();

    void setVipOpenData(VipOpenListBeanInfo vipOpenListBeanInfo);

    void setPayWay(SuperPayWayBean superPayWayBean);

    void showDataError(String message);

    void showPayTip(String toastPay);

    /**
     * Pairs with setSuperMoney: the view keeps a SuperMoneyBean that other code can read back.
     */
    SuperMoneyBean getSuperMoneyBean();

    Activity getHostActivity();
}
