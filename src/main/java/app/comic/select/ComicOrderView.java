/*
 * Declares a comic order screen's callbacks: show order info with a display flag, report a data
 * error, finish, and expose the host IssActivity.
 */
package app.comic.select;

import com.dzorder.netbean.ComicPayOrderBeanInfo;
import com.iss.app.IssActivity;

import mvp.BaseView;

public interface ComicOrderView extends BaseView {
    void setViewOrderInfo(ComicPayOrderBeanInfo comicPayOrderBeanInfo,boolean isShowOff);

    void showDataError();

    void finish();

    IssActivity getHostActivity();

}
