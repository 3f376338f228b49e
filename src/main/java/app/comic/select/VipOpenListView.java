/*
 * Declares the VIP open list's callbacks: progress, the open list data, going to login, a data
 * error message, and an empty state.
 */
package app.comic.select;

import com.tormedex.bean.VipOpenListBeanInfo;

import mvp.BaseView;

public interface VipOpenListView extends BaseView {

    void showLoadProgress();

    void dissLoadProgress();

    void setVipOpenData(VipOpenListBeanInfo vipOpenListBeanInfo);

    void vipOpenIntoLogin();

    void showDataError(String message);

    void showEmpty();
}
