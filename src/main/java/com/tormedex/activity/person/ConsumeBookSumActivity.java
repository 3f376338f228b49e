/*
 * Lists consumption records in a paged, pull-to-load-more list, with two tabs and separate
 * loading, empty and no-network states. initData creates a ConsumeBookSumPresenter with this
 * activity as its view, attaches a ConsumeBookSumAdapter that shares the same presenter, and
 * requests the first page. The presenter answers through setBookConsumeSum, setHasMore,
 * stopLoadMore and the show and dismiss methods. Tab clicks only swap styling and visibility
 * between the book list and the other layout and do not reload data. All view fields are assigned
 * in initView, so initData and setListener depend on it having run first.
 */
package com.tormedex.activity.person;

import app.comic.select.ConsumeBookSumView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.presenter.ConsumeBookSumPresenter;

import com.tormedex.bean.ConsumeBookSumBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.swipeBack.SwipeBackActivity;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ConsumeBookSumActivity extends SwipeBackActivity implements ConsumeBookSumView2 {

    private static final String TAG = "ConsumeBookSumActivity";

    private DianZhongCommonTitle mTitleBar;
    private TextView tvConsumeBookSum, tvConsumeOther;
    private PullLoadMoreRecyclerViewLinearLayout pullLoadMoreRecyclerView;
    private DianzhongDefaultView mNoNetView; // 无网无数据的视图
    private View loadingView;

    private View otherLayout;
    private View bookLayout;
    private ConsumeBookSumAdapter mAdapter;

    private ConsumeBookSumPresenter mPresenter;

    /**
     * 启动此Activity
     *
     * @param activity activity
     */
    public static void launch(Activity activity) {
        // Unlike PaySuccessActivity.launch there is no null check, so the caller must pass a live
        // activity.
        activity.startActivity(new Intent(activity, ConsumeBookSumActivity.class));
        IssActivity.showActivity(activity);
    }

    @Override
    public void dismissLoadProgress() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter = new ConsumeBookSumPresenter(this);
        // The book tab starts out as the selected tab, and the selected tab is always the disabled
        // one, so it cannot be clicked again until the other tab is chosen.
        tvConsumeBookSum.setClickable(false);
        tvConsumeBookSum.setEnabled(false);
        pullLoadMoreRecyclerView.setAllReference(false);
        pullLoadMoreRecyclerView.setLinearLayout();
        // The adapter gets the same presenter so that each row view can call back into it.
        mAdapter = new ConsumeBookSumAdapter(mPresenter);
        pullLoadMoreRecyclerView.setAdapter(mAdapter);
        // Passes true, the same value the retry button uses, to request the initial load.
        mPresenter.loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        tvConsumeBookSum = findViewById(R.id.tv_consume_bookSum);
        tvConsumeOther = findViewById(R.id.tv_consume_other);
        pullLoadMoreRecyclerView = findViewById(R.id.pull_bookconsumesum_recyclerview);
        otherLayout = findViewById(R.id.rl_other_layout);
        bookLayout = findViewById(R.id.layout_bookconsumesum);
        mNoNetView = findViewById(R.id.defaultview_bookconsume);
        loadingView = findViewById(R.id.include_bookconsumesum_loading);
        mTitleBar = findViewById(R.id.view_title_bar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookconsumesum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is only created in initData; the null check covers a destroy that happens
        // before initData ran.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }


    @Override
    public void setBookConsumeSum(List<ConsumeBookSumBean> vouchersList, boolean isFirstPage) {
        // Rows are added first, then any error view is hidden, the list shown and the spinner
        // removed, so a retry after showNoNetView restores the list here. The views switch even
        // when the list is null and addItems adds nothing.
        mAdapter.addItems(vouchersList, isFirstPage);
        if (mNoNetView.getVisibility() == View.VISIBLE) {
            mNoNetView.setVisibility(View.GONE);
        }
        if (pullLoadMoreRecyclerView.getVisibility() == View.GONE) {
            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
        }
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        pullLoadMoreRecyclerView.setHasMore(hasMore);
    }

    @Override
    public void setListener() {
        super.setListener();
        // These two views share onClickListener below, which branches on the same two raw ids;
        // changing one place means changing the other.
        findViewById(2131297819).setOnClickListener(onClickListener);
        findViewById(2131297820).setOnClickListener(onClickListener);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvConsumeBookSum.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Selects the book tab: highlights it, restores the other tab's plain style and
                // enables it, disables this one, then shows the list and book layout and hides the
                // other layout. The handler below mirrors this exactly, so any style change must
                // be made in both.
                tvConsumeBookSum.setTextColor(Color.parseColor("#FF8811"));
                tvConsumeBookSum.setBackgroundResource(R.drawable.sif_bg_booksumtab);
                tvConsumeOther.setTextColor(Color.parseColor("#3A4A5A"));
                tvConsumeOther.setBackgroundColor(Color.parseColor("#ffffff"));
                tvConsumeOther.setClickable(true);
                tvConsumeOther.setEnabled(true);
                tvConsumeBookSum.setClickable(false);
                tvConsumeBookSum.setEnabled(false);
                pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.GONE);
                bookLayout.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvConsumeOther.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                tvConsumeBookSum.setTextColor(Color.parseColor("#3A4A5A"));
                tvConsumeBookSum.setBackgroundColor(Color.parseColor("#ffffff"));
                tvConsumeOther.setTextColor(Color.parseColor("#FF8811"));
                tvConsumeOther.setBackgroundResource(R.drawable.sif_bg_booksumtab);
                tvConsumeBookSum.setClickable(true);
                tvConsumeBookSum.setEnabled(true);
                tvConsumeOther.setClickable(false);
                tvConsumeOther.setEnabled(false);
                // The list is hidden here and shown again only by the book tab or by a later
                // setBookConsumeSum.
                pullLoadMoreRecyclerView.setVisibility(View.GONE);
                otherLayout.setVisibility(View.VISIBLE);
                bookLayout.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // A pull-up is forwarded straight to the presenter; this activity keeps no page
                // counter of its own.
                mPresenter.loadMore();
            }
        });

        mNoNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry hides the error view and shows the spinner before reloading from the first
                // page, so the user sees progress while the request runs.
                mNoNetView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                mPresenter.loadData(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void showLoadProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoDataView() {
        // Posted with runOnUiThread, so the presenter may call this from a background thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The empty view appears only when no rows exist; with 20 rows already shown and
                // an empty page arriving, nothing changes, and the loading view keeps its current
                // state.
                if (mAdapter.getItemCount() <= 0) {
                    pullLoadMoreRecyclerView.setVisibility(View.GONE);
                    mNoNetView.setImageviewMark(R.drawable.mohu);
                    mNoNetView.settextViewTitle(getActivity().getString(R.string.data_null));
                    // The empty state hides the action button, unlike the no-network state, which
                    // shows a retry button.
                    mNoNetView.setOprateTypeState(View.GONE);
                    mNoNetView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void showAllTips() {

    }

    @Override
    public void showNoNetView() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same guard as the empty state: already loaded rows stay on screen when a later
                // page fails.
                if (mAdapter.getItemCount() <= 0) {
                    pullLoadMoreRecyclerView.setVisibility(View.GONE);
                    mNoNetView.setImageviewMark(R.drawable.tk);
                    mNoNetView.settextViewTitle(getActivity().getString(R.string.common_network_invalid));
                    // The retry text belongs to the button whose click is set by
                    // setOperClickListener in setListener.
                    mNoNetView.setTextviewOper(getActivity().getString(R.string.common_network_retry));
                    mNoNetView.setOprateTypeState(View.VISIBLE);
                    mNoNetView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void stopLoadMore() {
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }

    /**
     * Assigned by a field initializer during construction, so the listener already exists when
     * setListener attaches it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Each of the two ids maps to its own type code for presenter.selectType, always with
            // an empty second argument; any other id only gets the tracking call.
            switch (v.getId()) {
                case 2131297819:
                    mPresenter.selectType("2", "");
                    break;
                case 2131297820:
                    mPresenter.selectType("3", "");
                    break;
                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    };
}
