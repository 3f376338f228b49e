/*
 * Declares the callbacks for a recommendation screen: progress, the full recommendation data or a
 * single recommended book, failure, title, and closing. It also exposes its host IssActivity.
 */
package app.comic.select;

import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.RecommendBookBean;
import com.iss.app.IssActivity;

import mvp.BaseView;

public interface ChaseRecommendView extends BaseView {

    void showLoadProgresss();

    void dismissProgress();

    void setChaseRecommendInfo(ChaseRecommendBeanInfo chaseRecommendBeanInfo);

    void setSingleRecommendData(RecommendBookBean bookBean);

    void myFinish();

    void setLoadFail();

    void setTitle(String titleStr);

    IssActivity getHostActivity();

    /**
     * Takes the id of a book just added to the shelf so the view can update that book's shelf
     * state.
     */
    void updateShelfViewStatus(String addedBookId);
}
