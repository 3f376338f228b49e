package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.list.LoadMoreScrollListener;
import app.ui.list.PullRefreshListener;

/**
 * 下拉刷新、滑到底部加载更多的列表：SwipeRefreshLayout 包着 RecyclerView，列表后可加 footer。
 */
public class PullLoadMoreRecyclerViewLinearLayout extends LinearLayout {

    /**
     * Pull-to-refresh and end-of-list callbacks.
     */
    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final HeaderAndFooterRecyclerView.ViewsAdapter footerAdapter = new HeaderAndFooterRecyclerView.ViewsAdapter();
    private PullLoadMoreListener listener;
    private boolean hasMore = true;
    private boolean isRefresh;
    private boolean isLoadMore;
    private boolean pullRefreshEnable = true;
    private boolean firstItemShow;
    private boolean lastItemShow;

    public PullLoadMoreRecyclerViewLinearLayout(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshListener(this));
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(new ConcatAdapter(adapter, footerAdapter));
    }

    public void setItemDivider(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void addFooterView(View view) {
        footerAdapter.add(view);
    }

    public void removeFooterView(View view) {
        footerAdapter.remove(view);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * How many list heights the list has scrolled, from 1 on the first screen.
     */
    public int getCurrentScreen() {
        int height = Math.max(1, recyclerView.getHeight());
        return recyclerView.computeVerticalScrollOffset() / height + 1;
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void loadMore() {
        if (listener != null && hasMore) {
            listener.onLoadMore();
        }
    }

    /**
     * Ends a refresh or a load-more: hides the spinner and lets the next one start.
     */
    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        isLoadMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setCanRefresh(boolean canRefresh) {
        swipeRefreshLayout.setEnabled(canRefresh);
    }

    /**
     * Turns pull-to-refresh on or off for the whole list.
     */
    public void setAllReference(boolean enable) {
        pullRefreshEnable = enable;
        swipeRefreshLayout.setEnabled(enable);
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setFirstItemShow(boolean firstItemShow) {
        this.firstItemShow = firstItemShow;
    }

    public void setLastItemShow(boolean lastItemShow) {
        this.lastItemShow = lastItemShow;
    }
}
