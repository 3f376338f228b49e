/*
 * Declares the screen callbacks for a category detail page with a pull-to-load-more book list. The
 * declarations let a caller create the header view, show the first page with a hasMore flag, and
 * append later pages. They also show the load-more footer, end loading and read the type id and
 * name.
 */
package app.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.type.MainTypeDetailTopView;

import java.util.ArrayList;

public interface MainTypeDetailView {

    MainTypeDetailTopView createTopView(PullLoadMoreRecyclerViewLinearLayout pullLayout, ViewGroup header,
                                        View footer);

    void showDetailData(PullLoadMoreRecyclerViewLinearLayout pullLayout, MainTypeDetailBean mainTypeDetailBean, final MainTypeDetailBean.ItemBean itemBean,
                        boolean hasMore);

    void showLoadMoreFooter(PullLoadMoreRecyclerViewLinearLayout pullLayout, int curPage);

    /**
     * Takes the page number together with the books of that page.
     */
    void appendDetailList(int curPage, PullLoadMoreRecyclerViewLinearLayout pullLayout,
                          ArrayList<MainTypeDetailBean.BookBean> bookList);

    void onLoadDone(PullLoadMoreRecyclerViewLinearLayout pullLayout);

    void stopLoad();

    void showLoadingState();

    String getTypeId();

    void onDetailItemClick(int p, MainTypeDetailBean.ItemBean dataBean);

    void onDetailItemSelected(int position, MainTypeDetailBean.ItemBean detailBeanContent);

    String getTypeName();

    void onRefreshRequested();

}
