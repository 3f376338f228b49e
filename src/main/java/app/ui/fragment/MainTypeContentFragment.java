/*
 * Shows a two-pane category picker: a vertical list of rank types on the left and a two-column
 * grid of entries on the right. The arguments supply the rank types plus topic and category lists.
 * Selecting a type 3 asks the presenter for pages, and selecting a type 4 shows the topic and
 * category items built locally. The presenter answers through the RankTypeView callbacks, which
 * switch between the loading, list and empty views. Local items are shown only while the fragment
 * is visible; a selection made while hidden is kept in pendingType and replayed by
 * setUserVisibleHint.
 */
package app.ui.fragment;

import app.comic.select.RankTypeView;
import app.config.AppState;
import app.core.NetworkUtils;
import app.maintype.BaseFragment2;
import app.presenter.MainTypeView;
import app.presenter.RankListPresenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.ALog;
import com.tormedex.adapter.MainTypeNewLeftAdapter;
import com.tormedex.adapter.MainTypeNewRightAdapter;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import model.MainTypeBookInfo;

/**
 * 描述:类型选择页面
 */

@SensorsDataFragmentTitle(title = "NativeTypeNewContentFragment")
public class MainTypeContentFragment extends BaseFragment2 implements RankTypeView {

    public DianzhongDefaultView emptyView;
    public MainTypeView presenter;
    public MainTypeNewRightAdapter rightAdapter;
    public LinearLayout loadingView;
    public PullLoadMoreRecyclerViewLinearLayout rightList;
    /**
     * Ids of the last type-3 selection. They feed every page request, the retry button and the
     * cache key.
     */
    public String parentId = "";
    public String secondId = "";
    public String categoryId = "";
    public String categoryName = "";
    public String categoryPos = "";
    public RecyclerView recyclerView;
    public MainTypeNewLeftAdapter leftAdapter;
    /**
     * Time in ms of the last accepted item click, used to drop repeated clicks.
     */
    public long lastClickTime = 0L;

    // 是否已展示过本地分类内容
    public boolean contentLoaded;
    // 是否对用户可见
    public boolean visibleToUser;
    // 不可见时选中的分类项，等可见时再展示
    public MainTypeBean.RankTypeBean pendingType;
    // 专题与分类条目
    public List<MainTypeBookInfo> items;

    @Override
    public String getTagName() {
        return "NewMainTypeContentFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintype_new_content, container, false);
    }

    /**
     * Uses rightList and rightAdapter, which initView creates, so it must run after initView.
     * Without arguments nothing is created, including the presenter.
     */
    @Override
    public void initData(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            presenter = new RankListPresenter(this);
            ArrayList<MainTypeBean.RankTypeBean> ranks = (ArrayList<MainTypeBean.RankTypeBean>) bundle.getSerializable("rankList");
            // Items are built before setCategories because selecting the first type shows them at
            // once if that type is 4.
            buildItems(bundle);
            categoryId = (String) bundle.get("categoryId");
            categoryName = (String) bundle.get("categoryName");
            categoryPos = (String) bundle.get("categoryPos");
            rightList.setAdapter(rightAdapter);
            setCategories(ranks);
            // The large serialized lists are dropped from the arguments once read, which keeps
            // them out of the saved fragment state. buildItems has already copied the topic and
            // category lists into items.
            getArguments().remove("rankList");
            getArguments().remove("topicList");
            getArguments().remove("categoryList");
        }

    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        rightList = view.findViewById(R.id.pull_load_more_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Span sizes come from the adapter for each position, so an item may take one or both of
        // the two columns.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // rightAdapter is assigned below. The lookup reads it only when the grid lays out,
                // and by then it is set.
                return rightAdapter.getSpanSize(position);
            }
        });
        rightAdapter = new MainTypeNewRightAdapter(getActivity());
        rightList.setLayoutManager(gridLayoutManager);
        emptyView = view.findViewById(R.id.emptyview);
        loadingView = view.findViewById(R.id.loading_view);

    }

    /**
     * A null or empty list leaves the left list without an adapter and selects nothing. Otherwise
     * the first type is selected at once, as if it had been clicked.
     */
    public void setCategories(List<MainTypeBean.RankTypeBean> types) {
        if (leftAdapter == null) {
            leftAdapter = new MainTypeNewLeftAdapter(getContext());
        }
        if (types != null && types.size() > 0) {
            leftAdapter.setRanks(types);
            leftAdapter.setListener(new MainTypeNewLeftAdapter.OnRankTypeClickListener() {

                @Override
                public void onRankTypeClick(MainTypeBean.RankTypeBean rankType) {
                    MainTypeContentFragment.this.onCategorySelected(rankType);
                }
            });
            recyclerView.setAdapter(leftAdapter);
            showView();
            selectCategory(types.get(0));
        }
    }

    /**
     * Joins the current ids with an underscore, e.g. parentId 12 and secondId 7 give 12_7.
     */
    public String getCacheKey() {
        return parentId + "_" + secondId;
    }

    public final void selectCategory(MainTypeBean.RankTypeBean rankType) {
        onCategorySelected(rankType);
    }

    /**
     * Types other than 3 and 4 only notify the presenter and scroll the right list to the top.
     */
    public void onCategorySelected(MainTypeBean.RankTypeBean rankTypeBean) {
        if (rankTypeBean == null) {
            return;
        }
        presenter.showRankTypeDetail(rankTypeBean);
        // Each new selection starts the right list at its first row.
        rightList.scrollToPosition(0);
        if (rankTypeBean.type == 3) {
            parentId = rankTypeBean.parentId;
            secondId = rankTypeBean.secondId;
            // false makes this a first-page load, which shows the loading view until the presenter
            // answers.
            loadCategory(parentId, secondId, false);
        } else if (rankTypeBean.type == 4) {
            if (!visibleToUser) {
                // 不可见时先记下，等可见时再展示
                pendingType = rankTypeBean;
                return;
            }
            // Type 4 shows the local items as a first page and turns off paging, since local items
            // have no further pages.
            showRankTypeBooks(rankTypeBean, items, false);
            disableLoadMore();
            showView();
            contentLoaded = true;
        }
    }

    /**
     * isLoadData true is the pull-to-load-more path: without network it only shows a message and
     * ends the pull, so the current list stays. false is a first-page load: without network it
     * shows the error view; otherwise it shows the loading view and hides the list and empty view
     * before requesting.
     */
    public final void loadCategory(String parentId, String secondId, boolean isLoadData) {
        if (isLoadData) {
            if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                presenter.showRankTypeList(parentId, secondId, true);
            } else {
                showMessage(R.string.net_connect_fail);
                stopLoadMore();
            }
        } else {
            if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                onError();
            } else {
                loadingView.setVisibility(View.VISIBLE);
                rightList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                presenter.showRankTypeList(parentId, secondId, false);
            }
        }
    }

    @Override
    public void setListener(View view) {
        // The retry button on the error view reloads the first page for the current ids.
        emptyView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                loadCategory(parentId, secondId, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rightList.setAllReference(false);
        // Pull-to-refresh does nothing. Loading more requests the next page of the current type-3
        // selection.
        rightList.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadCategory(parentId, secondId, true);
            }
        });
        rightAdapter.setListener(new MainTypeNewRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MainTypeBookInfo info, int position) {
                // 1 秒内的重复点击不处理
                long currentTime = System.currentTimeMillis();
                // Example: a click at 5000 ms is accepted and one at 5800 ms is dropped. A dropped
                // click does not move lastClickTime, so a click at 6100 ms (1100 ms after 5000) is
                // accepted.
                if (currentTime - lastClickTime < 1000) {
                    return;
                }
                // The time is recorded before the activity check, so a click on a finishing
                // activity still starts the 1 s window.
                lastClickTime = currentTime;
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                presenter.showRankBook(info, position, categoryId, categoryName, categoryPos);
            }
        });

    }

    /**
     * Replays a type-4 selection that arrived while the fragment was hidden. Once it has been
     * shown, contentLoaded stays true, so later visibility changes do not show it again even
     * though pendingType is kept.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ALog.debug("setUserVisibleHint::" + isVisibleToUser + "   " + categoryName);
        visibleToUser = isVisibleToUser;
        if (visibleToUser && !contentLoaded && pendingType != null) {
            onCategorySelected(pendingType);
        }
    }

    @Override
    public void setRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo) {
        // The page info from the presenter decides whether further pages can be pulled.
        rightList.setHasMore(rankTopResBeanInfo.isMoreData());
    }

    /**
     * Uses the cache key once either id is set, e.g. 12_ when only parentId is 12. Before any
     * type-3 selection it falls back to the base class.
     */
    @Override
    public String getPI() {
        if (!TextUtils.isEmpty(parentId) || !TextUtils.isEmpty(secondId)) {
            return getCacheKey();
        }
        return super.getPI();
    }

    @Override
    public void showLoadProgresss() {
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissProgress() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }


    /**
     * Returns while not attached, because getString needs the fragment attached. Shows the
     * network-error art with a retry button, whose click is handled in setListener.
     */
    @Override
    public void onError() {
        if (!isAdded()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        rightList.setVisibility(View.GONE);
        emptyView.setImageviewMark(R.drawable.icon_net_anomaly);
        emptyView.settextViewTitle(getString(R.string.empty_check_net));
        emptyView.setTextviewOper(getString(R.string.empty_Reload));
        emptyView.setOprateTypeState(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Uses the same guard as onError. The empty state hides the retry button, so the user cannot
     * reload from it.
     */
    @Override
    public void showEmpty() {
        if (!isAdded()) {
            return;
        }
        rightList.setVisibility(View.GONE);
        emptyView.setImageviewMark(R.drawable.icon_shuji);
        emptyView.settextViewTitle(getString(R.string.emputyview_title_bookshelf));
        emptyView.setOprateTypeState(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoadMore() {
        rightList.setPullLoadMoreCompleted();
    }

    @Override
    public void showView() {
        rightList.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Passes the selected index of the left list, or 0 when there is no left adapter. loadMore is
     * passed inverted, so a first page gives true.
     */
    @Override
    public void showRankTypeBooks(MainTypeBean.RankTypeBean rankTypeBean, List<MainTypeBookInfo> rankTopResBeans, boolean loadMore) {
        int selectedIndex = 0;
        if (leftAdapter != null) {
            selectedIndex = leftAdapter.getSelectedIndex();
        }
        rightAdapter.setData(rankTopResBeans, rankTypeBean, categoryId, categoryName, categoryPos, !loadMore, selectedIndex);
    }

    /**
     * 由参数中的专题与分类列表组装条目，各组前加标题项
     *
     * @param bundle 页面参数
     */
    public final void buildItems(Bundle bundle) {
        // A missing list adds neither a title nor entries, while an empty list still adds its
        // title. Example: 3 topics and 2 categories give 7 items: title 1, three topics, title 2,
        // two categories.
        items = new ArrayList<>();
        ArrayList<MainTypeBookInfo> topicList = (ArrayList<MainTypeBookInfo>) bundle.getSerializable("topicList");
        ArrayList<MainTypeBookInfo> categoryList = (ArrayList<MainTypeBookInfo>) bundle.getSerializable("categoryList");
        if (topicList != null) {
            MainTypeBean.TypeTitleBean typeTitleBean = new MainTypeBean.TypeTitleBean(1);
            items.add(typeTitleBean);
            items.addAll(topicList);
        }
        if (categoryList != null) {
            MainTypeBean.TypeTitleBean typeTitleBean = new MainTypeBean.TypeTitleBean(2);
            items.add(typeTitleBean);
            items.addAll(categoryList);
        }
    }

    public final void disableLoadMore() {
        rightList.setHasMore(false);
    }
}
