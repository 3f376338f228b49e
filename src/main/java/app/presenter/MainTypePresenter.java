package app.presenter;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.adapter.MainTypeLeftAdapter;
import com.tormedex.adapter.MainTypeRightAdapter;
import com.tormedex.bean.MainTypeBean;

import org.json.JSONObject;

import java.util.ArrayList;

import app.comic.select.CategoryView;
import app.http.TaskRunner;
import app.reader.BookApi;

/**
 * Loads the categories (server or cached json) and fills the index and detail lists; choosing a
 * category shows its entries.
 */
public class MainTypePresenter implements MainTypeContentPresenter {
    public CategoryView view;
    public MainTypeLeftAdapter indexAdapter;
    public MainTypeRightAdapter detailAdapter;

    public MainTypePresenter(CategoryView view) {
        this.view = view;
    }

    @Override
    public void bindRecyclerViews(RecyclerView indexList, RecyclerView detailList) {
        indexAdapter = new MainTypeLeftAdapter(view.getContext());
        indexAdapter.setListener(new MainTypeLeftAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(MainTypeBean.CategoryIndexBean category, int index) {
                view.updateCategoryIndex(category, index);
            }
        });
        indexList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        indexList.setAdapter(indexAdapter);
        detailAdapter = new MainTypeRightAdapter(view.getContext());
        detailList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        detailList.setAdapter(detailAdapter);
    }

    @Override
    public void showError(final String json) {
        view.hideLoadingView();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                MainTypeBean bean = null;
                try {
                    bean = TextUtils.isEmpty(json) ? BookApi.getInstance(view.getContext()).getMainType()
                            : new MainTypeBean().parseJSON(new JSONObject(json));
                } catch (Exception ignored) {
                }
                final MainTypeBean result = bean;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        showCategories(result);
                    }
                });
            }
        });
    }

    @Override
    public void showTitle(String json) {
        showError(json);
    }

    public final void showCategories(MainTypeBean bean) {
        if (bean == null || !bean.isSuccess()) {
            view.onError();
            return;
        }
        bean.filterData();
        ArrayList<MainTypeBean.CategoryIndexBean> list = bean.getCategoryNameList();
        if (list == null || list.isEmpty()) {
            view.showEmpty();
            return;
        }
        view.showView();
        view.setCategoryIndexList(list);
        onIndexClick(list.get(0), 0);
    }

    @Override
    public void showIndex(RecyclerView indexList, ArrayList<MainTypeBean.CategoryIndexBean> list) {
        indexAdapter.setCategories(list);
    }

    @Override
    public void onIndexClick(MainTypeBean.CategoryIndexBean item, int position) {
        indexAdapter.setSelectedIndex(position);
        view.setCategoryDetail(item.categoryDetail == null ? new ArrayList<MainTypeBean.CategoryDetailItemBean>() : item.categoryDetail,
                item.topicList == null ? new ArrayList<MainTypeBean.CategoryTopicBean>() : item.topicList,
                item.categoryName, item.categoryId, "");
    }

    @Override
    public void showDetail(RecyclerView detailList, ArrayList<MainTypeBean.CategoryDetailItemBean> list,
                           ArrayList<MainTypeBean.CategoryTopicBean> topics, String categoryName, String categoryId, String topicTitle) {
        detailAdapter.setData(list, topics, categoryId, categoryName, topicTitle);
    }
}
