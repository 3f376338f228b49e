/*
 * Declares the same methods as ChaseRecommendMoreView, one for one, except that
 * setChaseRecommendMoreInfo takes a CommonListBookBeanInfo instead of a RecommendBook.
 */
package app.comic.select;

import com.tormedex.bean.CommonListBookBeanInfo;
import com.iss.app.IssActivity;

import mvp.BaseView;

public interface CommonListView extends BaseView {

    void showLoadProgresss();

    void dismissProgress();

    void setChaseRecommendMoreInfo(CommonListBookBeanInfo commonListBookBeanInfo, boolean isInitData);

    void myFinish();

    void setLoadFail();

    void setPullRefreshComplete();

    IssActivity getHostActivity();

    void setMyTitle(String titleStr);
}
