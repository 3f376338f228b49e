package app.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

/**
 * The two-list category page: the category index on the left, the chosen category's entries on
 * the right.
 */
public interface MainTypeContentPresenter {
    void bindRecyclerViews(RecyclerView indexList, RecyclerView detailList);

    /** Loads the categories: from json when given, else from the server. */
    void showError(String json);

    /** Shows the categories held in a cached response. */
    void showTitle(String json);

    void showIndex(RecyclerView indexList, ArrayList<MainTypeBean.CategoryIndexBean> list);

    void onIndexClick(MainTypeBean.CategoryIndexBean item, int position);

    void showDetail(RecyclerView detailList, ArrayList<MainTypeBean.CategoryDetailItemBean> list,
                    ArrayList<MainTypeBean.CategoryTopicBean> topics, String categoryName, String categoryId, String topicTitle);
}
