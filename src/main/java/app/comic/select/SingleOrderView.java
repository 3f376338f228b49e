/*
 * Declares a BaseUI contract for a single order page. It shows order info with a hasPayFailed
 * flag, shows data errors and finishes with a boolean result.
 */
package app.comic.select;

import app.ui.BaseUI;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.iss.app.IssActivity;

public interface SingleOrderView extends BaseUI {

    void setViewOrderInfo(PaySingleOrderBeanInfo beanInfo, boolean hasPayFailed);

    void showDataError();

    void finishWithParam(boolean resultParam);

    IssActivity getHostActivity();
}
