/*
 * Declares a category screen's callbacks: a list of category indexes, an update for one index at a
 * position, and detail items with topics, a template type and two category strings, plus loading,
 * error and empty states.
 */
package app.comic.select;

import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

import mvp.BaseView;

public interface CategoryView extends BaseView {
    void showView();

    void onError();

    void showEmpty();

    void setCategoryIndexList(ArrayList<MainTypeBean.CategoryIndexBean> result);

    void hideLoadingView();

    /**
     * The position comes with the item, so a single index entry can be updated in place.
     */
    void updateCategoryIndex(MainTypeBean.CategoryIndexBean item, int position);

    void setCategoryDetail(ArrayList<MainTypeBean.CategoryDetailItemBean> listIndex, ArrayList<MainTypeBean.CategoryTopicBean> listTopic, String templetType, String category1, String category2);

}
