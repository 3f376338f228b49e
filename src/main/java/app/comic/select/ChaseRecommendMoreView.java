/*
 * Declares the callbacks for a paged recommended-books screen: progress, data with an initial-load
 * flag, load failure, pull-refresh completion, title, and closing. It also exposes its host
 * IssActivity.
 */
package app.comic.select;

import com.tormedex.bean.search.RecommendBook;
import com.iss.app.IssActivity;

import mvp.BaseView;

public interface ChaseRecommendMoreView extends BaseView {

    void showLoadProgresss();

    void dismissProgress();

    void setChaseRecommendMoreInfo(RecommendBook recommendBook, boolean isInitData);

    void myFinish();

    void setLoadFail();

    void setPullRefreshComplete();

    IssActivity getHostActivity();

    void setMyTitle(String titleStr);
}
