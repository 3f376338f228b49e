/*
 * Watches RecyclerView scrolling and drives a PullLoadMoreRecyclerViewLinearLayout from the
 * visible item positions. On each scroll it finds the first fully visible and last visible
 * positions for linear, grid or staggered layouts, then updates whether pull-to-refresh may start
 * and whether the first or last item is showing. When no refresh is running, more data exists and
 * no load is in progress, reaching the last item while scrolling forward triggers loadMore.
 */
package app.ui.list;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

/**
 * 列表滚动监听：控制下拉刷新可用状态并在滚到底部时加载更多
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public PullLoadMoreRecyclerViewLinearLayout mPullLoadMoreRecyclerViewLinearLayout;

    /**
     * 构造器
     *
     * @param mPullLoadMoreRecyclerViewLinearLayout PullLoadMoreRecyclerViewLinearLayout
     */
    public LoadMoreScrollListener(PullLoadMoreRecyclerViewLinearLayout mPullLoadMoreRecyclerViewLinearLayout) {
        this.mPullLoadMoreRecyclerViewLinearLayout = mPullLoadMoreRecyclerViewLinearLayout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A layout manager of another type leaves both positions at 0.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        int lastItem = 0;
        int firstItem = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            firstItem = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            firstItem = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // For staggered grids the last position is the largest across spans, while the first
            // is taken from the first span only.
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastItem = findMax(lastPositions);
            int[] firstVisItems = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisItems);
            firstItem = firstVisItems[0];
        }

        // Refresh is enabled only at the top with pull refresh allowed and no load running; at the
        // top during a load the previous setting is kept.
        if (firstItem == 0 && mPullLoadMoreRecyclerViewLinearLayout.isPullRefreshEnable()) {
            if (!mPullLoadMoreRecyclerViewLinearLayout.isLoadMore()) {
                mPullLoadMoreRecyclerViewLinearLayout.setCanRefresh(true);
            }
        } else {
            mPullLoadMoreRecyclerViewLinearLayout.setCanRefresh(false);
        }

        if (firstItem == 0) {
            mPullLoadMoreRecyclerViewLinearLayout.setFirstItemShow(true);
        } else {
            mPullLoadMoreRecyclerViewLinearLayout.setFirstItemShow(false);
        }

        // With 20 items, a last visible position of 19 and dy of 5 counts as the last item
        // showing; scrolling back with dy below 0 does not.
        if (lastItem >= totalItemCount - 1 && (dx > 0 || dy > 0)) {
            mPullLoadMoreRecyclerViewLinearLayout.setLastItemShow(true);
        } else {
            mPullLoadMoreRecyclerViewLinearLayout.setLastItemShow(false);
        }

        // The load flag is set before loadMore so further scroll events do not start a second load
        // until the flag is cleared.
        if (!mPullLoadMoreRecyclerViewLinearLayout.isRefresh()) {
            if (mPullLoadMoreRecyclerViewLinearLayout.hasMore()) {
                // 判断是否滚到底部，并且是向下滑动
                if (lastItem >= totalItemCount - 1 && !mPullLoadMoreRecyclerViewLinearLayout.isLoadMore() && (dx > 0 || dy > 0)) {
                    mPullLoadMoreRecyclerViewLinearLayout.setIsLoadMore(true);
                    mPullLoadMoreRecyclerViewLinearLayout.loadMore();
                }
            }
        }
    }

    /**
     * Expects a non-empty array, which holds here since a staggered grid has at least one span.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

}
