/*
 * Shows one ranking as two lists: a strip of sub-categories in recyclerView and a paged book list
 * in pullLoadMoreLayout. initView binds the views, initData reads the arguments, builds the
 * sub-category list and both adapters, and starts the first load, and setListener then wires the
 * clicks. loadData sends each request to the presenter, which reports back through the
 * RankListView callbacks (setRankBookList, setRankTopInfo, showEmpty, onError, stopLoadMore) that
 * switch between the list, the loading view and defaultView. topId and secondId hold the current
 * selection that every load, retry, load-more and the page key uses.
 */
package com.tormedex.fragment;

import app.comic.select.RankListView;

import app.maintype.BaseFragment2;

import app.core.ReportHelper;
import app.core.StyleConfig;
import app.core.NetworkUtils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import presenter.RankTopPresenter;
import app.presenter.RankChannelChildPresenter;

import app.config.AppState;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.adapter.RankTopLeftAdapter;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.ui.adapter.RankTopAdapter;

/**
 * 榜单页面
 *
 */

@SensorsDataFragmentTitle(title = "RankTopDetailFragment")
public class RankTopDetailFragment extends BaseFragment2 implements RankListView {

    PullLoadMoreRecyclerViewLinearLayout pullLoadMoreLayout;
    private TextView updateTipView; // 更新时间提示View
    private RecyclerView recyclerView;
    private RankTopPresenter presenter;
    private DianzhongDefaultView defaultView; // 右边列表空载页面
    private LinearLayout loadingView;
    private RankTopAdapter bookListAdapter; // 右边列表适配器
    private RankTopLeftAdapter leftAdapter; // 左边栏适配器
    /**
     * Kept from setUserVisibleHint, which can run before initData, so the value can be handed to
     * the book adapter when it is built.
     */
    private boolean userVisible;
    /**
     * Current top-level and sub-category ids; onSecondSelected changes secondId, and loadData, the
     * retry button and load-more all read these two.
     */
    private String topId = "", secondId = "", updateTime = "";
    /**
     * Refreshed from leftAdapter before each book list is bound, so the book adapter knows which
     * sub-category row is active.
     */
    private int selectedPosition;
    private String secondName;
    private String storeRankMark ;

    public RankTopDetailFragment() {
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The style8 layout is inflated for that style, and initView sets up a matching horizontal
        // strip.
        switch (StyleConfig.getStyle()) {
            case "style8":
                return inflater.inflate(R.layout.layout_rank_list_style8, container, false);
            default:
                return inflater.inflate(R.layout.layout_rank_list, container, false);
        }
    }

    @Override
    public void initData(View view) {
        Bundle data = getArguments();
        if (data != null) {
            // The presenter is created only when arguments exist, and loadData and onDestroy use
            // it.
            presenter = new RankChannelChildPresenter(this);
            RankTopResBeanInfo.RandTopBean top = (RankTopResBeanInfo.RandTopBean) data.getSerializable("top");
            if (top == null) {
                return;
            }
            String second = data.getString("second");
            String mSecond_name = data.getString("second_name");
            storeRankMark = data.getString("storeRankMark");
            updateTime = data.getString("utime");
            List<RankTopResBeanInfo.RandSecondBean> rankSecondResBeans = top.rankSecondResBeans;
            topId = top.id;

            // With no sub-category id passed in, the first entry of the top-level ranking is used,
            // so that list must then hold at least one entry.
            if (TextUtils.isEmpty(second)) {
                secondId = rankSecondResBeans.get(0).id;
                secondName = rankSecondResBeans.get(0).name;
            } else {
                secondId = second;
                secondName = mSecond_name;
            }
            selectedPosition = 0;
            bindSecondList(rankSecondResBeans);
            // The first page is requested before bookListAdapter exists, so its results arrive
            // through setRankBookList after the adapter below is set.
            loadData(topId, secondId, false);
            // userVisible carries any visibility hint received before this point.
            bookListAdapter = new RankTopAdapter(getActivity(), true, top, userVisible);
            pullLoadMoreLayout.setAdapter(bookListAdapter);
        }
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        pullLoadMoreLayout = view.findViewById(R.id.pullLoadMoreLayout);
        // style8 lays the sub-categories out as a horizontal strip with spacing; every other style
        // uses a vertical list.
        switch (StyleConfig.getStyle()) {
            case "style8":
                LinearLayoutManager manager = new CustomManager(getContext());
                manager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
                int leftOffset = DensityUtils.dpToPx(AppState.getContext(), 15);
                int edgeOffset = DensityUtils.dpToPx(AppState.getContext(), 12);
                recyclerView.addItemDecoration(new ItemSpacingDecoration(leftOffset, edgeOffset));
                break;
            default:
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                break;
        }
        pullLoadMoreLayout.setLinearLayout();
        defaultView = view.findViewById(R.id.defaultview);
        loadingView = view.findViewById(R.id.rl_progress);
        updateTipView = view.findViewById(R.id.tv_tips);
    }


    /**
     * Reports that it cannot scroll vertically whatever its orientation, so the strip only ever
     * scrolls sideways.
     */
    public class CustomManager extends LinearLayoutManager {

        public CustomManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }


    /**
     * 获取页面标签
     *
     * @return 自定义的TAG
     */
    @Override
    public String getTagName() {
        return "RankTopDetailFragment";
    }

    /**
     * Returns the index of the entry whose id equals secondId, or 0 when none matches. For
     * example, ids ["a","b","c"] with secondId "b" give 1, and secondId "z" gives 0.
     */
    private int findSelectedIndex(List<RankTopResBeanInfo.RandSecondBean> rankSecondResBeans) {
        for (int i = 0; i < rankSecondResBeans.size(); i++) {
            if (TextUtils.equals(rankSecondResBeans.get(i).id, secondId)) {
                return i;
            }
        }
        return 0;
    }


    /**
     * 显示更新时间
     *
     * @param stime 更新时间
     */
    private void showUpdateTime(String stime) {
        // style5 never shows the update-time banner.
        if (TextUtils.equals("style5", StyleConfig.getStyle())) {
            return;
        }
        // The shown/not-shown flag lives on RankTopActivity rather than on this fragment, so the
        // check and the setTipsStatus call share one flag across the activity. The banner is shown
        // only when that flag is unset and this page is the one visible to the user.
        if (getActivity() != null && getActivity() instanceof RankTopActivity
                && !((RankTopActivity) getActivity()).getTipsStatus()) {
            if (getUserVisibleHint()) {
                ((RankTopActivity) getActivity()).setTipsStatus();
                updateTipView.setText("更新时间：" + stime);
                showUpdateTip();
            }
        }
    }

    /**
     * 显示更新提示
     */
    private void showUpdateTip() {
        if (getActivity() == null) {
            return;
        }

        // The banner slides in from 27dp above its resting place to 0 over 300 ms. When that ends,
        // hideUpdateTip waits 1000 ms and slides it back up over 400 ms, so it stays on screen for
        // about 1.7 s.
        int height = DensityUtils.dpToPx(getActivity(), 27);
        ObjectAnimator animator = ObjectAnimator.ofFloat(updateTipView, "translationY", -height, 0).setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                updateTipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideUpdateTip();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    /**
     * 隐藏更新提示
     */
    private void hideUpdateTip() {
        // Without an activity the dp size cannot be worked out here, so the banner is hidden at
        // once without animating.
        if (getActivity() == null) {
            updateTipView.setVisibility(View.GONE);
            return;
        }


        int height = DensityUtils.dpToPx(getActivity(), 27);
        ObjectAnimator animator = ObjectAnimator.ofFloat(updateTipView, "translationY", 0, -height)
                .setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateTipView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setStartDelay(1000);
        animator.start();
    }

    @Override
    public void setListener(View view) {
        // The retry button on the error page hides that page and reloads the first page of the
        // current selection.
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                loadData(topId, secondId, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Load-more goes to loadData with isLoadMore true, which adds the next page rather than
        // replacing the list. onRefresh does nothing.
        pullLoadMoreLayout.setAllReference(false);
        pullLoadMoreLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadData(topId, secondId, true);
            }
        });
        // This needs bookListAdapter, which only initData creates, so initData must have run first
        // with valid arguments.
        bookListAdapter.setItemClickListener(new RankTopAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, BookSimpleBean book, int position) {
                if (book != null) {
                    ReportHelper.trackObject(getActivity());
                    BookDetailActivity.launch(getActivity(), book.bookId);

                }
            }
        });
    }

    @Override
    public void setRankTopInfo(RankTopResBeanInfo info) {
        // Tells the pull layout whether another page exists, which controls whether load-more can
        // run again.
        pullLoadMoreLayout.setHasMore(info.isMoreData());
    }

    @Override
    public void showEmpty() {
        // getString needs the fragment to be attached, so a callback that arrives after it is
        // detached is ignored.
        if (isAdded()) {
            pullLoadMoreLayout.setVisibility(View.GONE);
            defaultView.setImageviewMark(R.drawable.no_label_content);
            defaultView.settextViewTitle(getString(R.string.fragment_rank_list_norecord));
            defaultView.setOprateTypeState(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getRankTypeName() {
        return storeRankMark;
    }


    @Override
    public void dismissProgress() {
        // Visibility changes only when the view is not already in the target state.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadProgresss() {
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showView() {
        // Brings the book list back after a load and hides the loading and error views.
        pullLoadMoreLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoadMore() {
        pullLoadMoreLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void onError() {
        // Shown both when the request fails and when loadData finds no network. Unlike showEmpty,
        // it shows the retry button.
        if (isAdded()) {
            loadingView.setVisibility(View.GONE);
            pullLoadMoreLayout.setVisibility(View.GONE);
            defaultView.setImageviewMark(R.drawable.no_netcontent);
            defaultView.settextViewTitle(getString(R.string.book_detail_neterror));
            defaultView.setTextviewOper(getString(R.string.netclick));
            defaultView.setOprateTypeState(View.VISIBLE);
            defaultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to another sub-category: it stores the new id and name, reloads the first page, and
     * posts scrollToTop so it runs after the current pass on the UI thread. A null selection is
     * ignored.
     */
    public void onSecondSelected(final RankTopResBeanInfo.RandSecondBean second) {
        if (second != null) {

            secondId = second.id;
            secondName = second.name;
            loadData(topId, second.id, false);
            pullLoadMoreLayout.post(new Runnable() {
                @Override
                public void run() {
                    pullLoadMoreLayout.scrollToTop();
                }
            });
        }
    }

    public void bindSecondList(List<RankTopResBeanInfo.RandSecondBean> randSecondBeans) {
        // The left adapter is created once and reused, so binding again only replaces its data and
        // listener.
        if (leftAdapter == null) {
            leftAdapter = new RankTopLeftAdapter(getContext());
        }

        if (randSecondBeans != null) {
            int selectedIndex = findSelectedIndex(randSecondBeans);
            leftAdapter.setData(randSecondBeans, selectedIndex);
            recyclerView.setAdapter(leftAdapter);
            // Only the horizontal style8 strip is scrolled so the selected entry is visible.
            if (TextUtils.equals(StyleConfig.getStyle(), "style8")) {
                recyclerView.scrollToPosition(selectedIndex);
            }
            leftAdapter.setSelectListener(new RankTopLeftAdapter.OnSelectListener() {
                @Override
                public void onSelected(RankTopResBeanInfo.RandSecondBean randSecondBean) {
                    onSecondSelected(randSecondBean);
                }
            });
        }
    }

    /**
     * A load-more without network shows a message and stops the load-more indicator while keeping
     * the rows already shown. A first-page load hides the list and the error view and shows the
     * loading view; without network it goes straight to the error page.
     */
    private void loadData(String topId, String secondId, boolean isLoadMore) {
        if (isLoadMore) {
            if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                presenter.requestData(topId, secondId, true);
            } else {
                showMessage(R.string.no_net_work);
                stopLoadMore();
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                loadingView.setVisibility(View.VISIBLE);
                pullLoadMoreLayout.setVisibility(View.GONE);
                defaultView.setVisibility(View.GONE);
                presenter.requestData(topId, secondId, false);
            } else {
                onError();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter is null when the fragment had no arguments.
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 设置榜单图书数据
     *
     * @param tempList   数据
     * @param isLoadMore 是否加载更多
     */
    @Override
    public void setRankBookList(List<BookSimpleBean> tempList, boolean isLoadMore) {
        // selectedPosition is re-read from leftAdapter each time because the user may have picked
        // another row since the last load.
        if (leftAdapter != null) {
            selectedPosition = leftAdapter.getSelectedPosition();
        }
        // The second argument is true for a first page and false for a page added by load-more.
        bookListAdapter.setData(tempList, !isLoadMore, secondId, secondName, selectedPosition);
        if (!isLoadMore) {
            // The update time is offered only after a first-page load and only when the arguments
            // carried a non-empty utime.
            if (!TextUtils.isEmpty(updateTime)) {
                showUpdateTime(updateTime);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // After the adapter exists, later visibility changes are sent to it through setEditMode.
        if (bookListAdapter != null) {
            bookListAdapter.setEditMode(isVisibleToUser);
        }
    }

    public String getCacheKey() {
        // Joins the two ids with an underscore; topId "12" and secondId "3" give "12_3".
        return topId + "_" + secondId;
    }

    @Override
    public String getPI() {
        // The page identifier is the current selection key, so it changes whenever
        // onSecondSelected picks another sub-category.
        if (!TextUtils.isEmpty(getCacheKey())) {
            return getCacheKey();
        } else {
            return super.getPI();
        }
    }

    /**
     * Adds left and right spacing for the horizontal style8 strip: firstOffset (15dp) before the
     * first item, edgeOffset (12dp) before each later item, and also after the last item.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int firstOffset;
        private int edgeOffset;

        public ItemSpacingDecoration(int firstOffset, int edgeOffset) {
            this.firstOffset = firstOffset;
            this.edgeOffset = edgeOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // This holds the last adapter index, not the count.
            int itemCount = state.getItemCount() - 1;
            int pos = parent.getChildLayoutPosition(view);
            // A view with no layout position yet gets no offsets, so outRect is left as it is.
            if (pos == -1) {
                return;
            }
            // With five items, position 0 gets (15dp, 0, 0, 0), positions 1 to 3 get (12dp, 0, 0,
            // 0), and position 4 gets (12dp, 0, 12dp, 0). With a single item the first branch
            // wins, so it gets no right spacing.
            if (pos == 0) {
                outRect.set(firstOffset, 0, 0, 0);
            } else if (pos == itemCount) {

                outRect.set(edgeOffset, 0, edgeOffset, 0);

            } else {
                outRect.set(edgeOffset, 0, 0, 0);
            }
        }
    }
}
