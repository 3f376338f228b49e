/*
 * Declares a BaseUI contract for a lot order page. It takes PayLotOrderPageBeanInfo either in
 * serial form with an int leftDay or in single form with a String money.
 */
package app.comic.select;

import app.ui.BaseUI;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.iss.app.IssActivity;

public interface LotOrderView extends BaseUI {

    void setSerialLotOrderInfo(PayLotOrderPageBeanInfo beanInfo, boolean isLotOrder, int leftDay);

    void setSingleLotOrderInfo(PayLotOrderPageBeanInfo beanInfo, boolean isLotOrder, String money);

    void finish();

    void showDataError();

    IssActivity getHostActivity();
}
