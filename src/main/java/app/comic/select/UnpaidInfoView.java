/*
 * Declares callbacks for loading the last unpaid info: loading states, failure, and delivery of
 * the LastUnPayInfo.
 */
package app.comic.select;

import com.tormedex.bean.LastUnPayInfo;

import mvp.BaseView;

public interface UnpaidInfoView extends BaseView {
    void showLoading();

    void dismissLoading();

    void loadFail();

    void returnLastUnPayInfo(LastUnPayInfo lastUnPayInfo);
}
