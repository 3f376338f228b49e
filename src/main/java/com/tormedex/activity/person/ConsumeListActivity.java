package com.tormedex.activity.person;

import android.os.Bundle;
import android.view.View;

import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.swipeBack.SwipeBackActivity;

/**
 * A paged spending list below the spending record page: the list, its loading, empty and no-network states.
 * Subclasses load a page with loadPage.
 */
public abstract class ConsumeListActivity extends SwipeBackActivity {
    public DianZhongCommonTitle title;
    public PullLoadMoreRecyclerViewLinearLayout listView;
    public DianzhongDefaultView defaultView;
    public View loadingView;

    public abstract void loadPage(boolean isRefresh);

    public abstract int getItemCount();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_list);
    }

    @Override
    public void initView() {
        super.initView();
        title = findViewById(R.id.dzCommonTitle);
        listView = findViewById(R.id.pull_consume_list);
        defaultView = findViewById(R.id.defaultview_consume_list);
        loadingView = findViewById(R.id.loading_consume_list);
        title.setTitle(getString(R.string.consume_detail_title));
        listView.setAllReference(false);
        listView.setLinearLayout();
    }

    @Override
    public void setListener() {
        super.setListener();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadPage(false);
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                loadPage(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showLoadProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void dismissLoadProgress() {
        loadingView.setVisibility(View.GONE);
    }

    public void showList() {
        defaultView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public void showNoNetView() {
        showEmpty(R.drawable.tk, getString(R.string.common_network_invalid), View.VISIBLE);
    }

    public void showNoDataView() {
        showEmpty(R.drawable.mohu, getString(R.string.data_null), View.GONE);
    }

    /** Only an empty list gives way to the state view; a shown page stays. */
    private void showEmpty(int image, String text, int retryVisibility) {
        if (getItemCount() > 0) {
            return;
        }
        listView.setVisibility(View.GONE);
        defaultView.setImageviewMark(image);
        defaultView.settextViewTitle(text);
        defaultView.setTextviewOper(getString(R.string.common_network_retry));
        defaultView.setOprateTypeState(retryVisibility);
        defaultView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public void setHasMore(boolean hasMore) {
        listView.setHasMore(hasMore);
    }

    public void stopLoadMore() {
        listView.setPullLoadMoreCompleted();
    }

    public void showAllTips() {
    }
}
