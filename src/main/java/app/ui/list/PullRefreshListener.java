/*
 * Handles a swipe-to-refresh gesture by starting a refresh on the pull layout when one is not
 * already running, then scheduling a reset that hides the spinner and clears the refresh flag
 * after 5000 ms.
 */
package app.ui.list;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

/**
 * PullRefreshListener
 */
public class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public PullLoadMoreRecyclerViewLinearLayout pullLayout;

    /**
     * The reset scheduled by the latest refresh gesture, replaced on each call.
     */
    private Runnable resetTask;

    /**
     * 构造器
     *
     * @param scrollChildLayout layout
     */
    public PullRefreshListener(PullLoadMoreRecyclerViewLinearLayout scrollChildLayout) {
        this.pullLayout = scrollChildLayout;
    }

    /**
     * 下拉刷新时回调
     */
    @Override
    public void onRefresh() {
        if (!pullLayout.isRefresh()) {
            pullLayout.setIsRefresh(true);
            pullLayout.refresh();
        }
        // Cancels the previous reset so only the latest gesture's timer runs; gestures at 0 s and
        // 3 s give one reset at 8 s.
        pullLayout.removeCallbacks(resetTask);
        resetTask = new Runnable() {
            @Override
            public void run() {
                pullLayout.setRefreshing(false);
                pullLayout.setIsRefresh(false);
            }
        };
        // The reset fires after 5000 ms whether or not the refresh has finished.
        pullLayout.postDelayed(resetTask, 5000);
    }
}
