/*
 * Declares the callbacks a two-pane category screen implements: binding a left menu and a right
 * RecyclerView, showing a title, putting an index or a detail and topic list into the right list,
 * showing errors and handling index taps.
 */
package app.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

public interface CategoryView {

    void showTitle(String name);

    void showIndex(RecyclerView rightItemRecyclerView, ArrayList<MainTypeBean.CategoryIndexBean> mCategoryIndexBeans);

    /**
     * 绑定数据
     */
    void bindRecyclerViews(RecyclerView leftMenuRecyclerView, RecyclerView rightRecyclerView);

    void showError(String msg);

    void showDetails(RecyclerView rightItemRecyclerView, ArrayList<MainTypeBean.CategoryDetailItemBean> detailList, ArrayList<MainTypeBean.CategoryTopicBean> topicList, String typeId, String cutId, String title);

    void onIndexClick(MainTypeBean.CategoryIndexBean categoryIndexBean, int position);


}
