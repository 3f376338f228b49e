/*
 * Shows a pull-to-refresh, load-more list of recommended books, driven by a RecommendMorePresenter
 * that calls back into this activity through the ChaseRecommendMoreView methods. initView has to
 * run before initData and setListener, because both of them use the views it looks up. initData
 * builds the presenter and adapter, attaches the adapter, then calls start and loadData(true).
 * Each response arrives in setChaseRecommendMoreInfo, which either feeds the adapter or shows the
 * failure view. The failure view's retry button and the pull gestures all route back to the
 * presenter.
 */
package com.tormedex.activity.search;

import app.comic.select.ChaseRecommendMoreView;

import app.core.ListUtils;
import app.core.NetworkUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.presenter.RecommendMorePresenter;

import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.search.RecommendBook;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import bookgrid.BookListAdapter;

public class SearchRecommendMoreActivity extends AbsSkinActivity implements ChaseRecommendMoreView {

	private static final String TAG = "SearchRecommendMoreActivity";

	private RelativeLayout relative_progressBar;
	private RecommendMorePresenter mPresenter;
	private PullLoadMoreRecyclerViewLinearLayout pullLoadRecycler;
	private BookListAdapter mBookListAdapter;
	private DianZhongCommonTitle commonTitle;
	private DianzhongDefaultView defaultview_nonet;

	/**
	 * The two extra keys are plain string literals, so any code that reads these values must use
	 * exactly the same spellings.
	 */
	public static void lauch(Activity activityIn, String srn, String moduleid) {
		Intent intent = new Intent(activityIn, SearchRecommendMoreActivity.class);
		intent.putExtra("search_recommend_more_name", srn);
		intent.putExtra("search_recommend_moduleid", moduleid);
		activityIn.startActivity(intent);
		IssActivity.showActivity(activityIn);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every view that initView looks up comes from this layout, so it must be set before
		// initView runs.
		setContentView(R.layout.activity_search_more);
	}

	@Override
	public void initData() {
		mPresenter = new RecommendMorePresenter(this);
		mBookListAdapter = new BookListAdapter(this);
		// The linear layout is configured before the adapter is attached.
		pullLoadRecycler.setLinearLayout();
		pullLoadRecycler.setAdapter(mBookListAdapter);
		// start is called before the first loadData request.
		mPresenter.start();
		mPresenter.loadData(true);
	}

	@Override
	public void initView() {
		commonTitle = findViewById(R.id.recommend_more_commontitle);
		commonTitle.setViewLineVisible(View.GONE);
		pullLoadRecycler = (PullLoadMoreRecyclerViewLinearLayout) findViewById(R.id.recommend_pullRecyclerView);
		relative_progressBar = findViewById(R.id.activity_search_more_progressbar);
		defaultview_nonet = findViewById(R.id.activity_search_more_defaultview);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mPresenter is null if initData never ran, so detach is only called on a presenter that
		// exists.
		if (mPresenter != null) {
			mPresenter.detach();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (mPresenter != null) {
			mPresenter.resume();
		}
	}

	@Override
	public void myFinish() {
		super.finish();
	}


	@Override
	public void setListener() {

		// Retry hides the failure view and repeats the same loadData(true) call that initData
		// makes.
		defaultview_nonet.setOperClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (defaultview_nonet.getVisibility() == View.VISIBLE) {
					defaultview_nonet.setVisibility(View.GONE);
				}
				mPresenter.loadData(true);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});


		pullLoadRecycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
			@Override
			public void onRefresh() {//下拉刷新
				// Without a network the pull is completed at once, so the refresh indicator does
				// not hang, and no load is started.
				if (!NetworkUtils.isNetworkAvailable(SearchRecommendMoreActivity.this)) {
					pullLoadRecycler.setPullLoadMoreCompleted();
					showMessage(R.string.no_net_toast);
					return;
				}
				// This 3000 ms fallback ends the refresh animation even if no response arrives;
				// setChaseRecommendMoreInfo or setPullRefreshComplete can end it sooner.
				pullLoadRecycler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullLoadRecycler.setPullLoadMoreCompleted();

					}
				}, 3000);
				// A pull refresh passes false, unlike the initial load and the retry, which both
				// pass true.
				mPresenter.loadData(false);
			}

			@Override
			public void onLoadMore() {
				// Load-more makes no network check of its own before asking the presenter.
				mPresenter.loadMore();
			}
		});

		commonTitle.setLeftClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SearchRecommendMoreActivity.this.finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

	}

	@Override
	public String getTagName() {
		return TAG;
	}

	@Override
	public IssActivity getHostActivity() {
		return this;
	}

	@Override
	public void setChaseRecommendMoreInfo(RecommendBook recommnd, boolean isFirst) {
		// Paging is re-enabled on every response. Only an empty later page turns it off again.
		pullLoadRecycler.setHasMore(true);
		pullLoadRecycler.setPullLoadMoreCompleted();
		// An empty first page shows the failure view with its retry. An empty later page ends
		// paging and shows the load-finished message instead.
		if (isFirst) {
			if (recommnd != null && !ListUtils.isEmpty(recommnd.getRecommendBooks())) {
				// A first page passes false to updateBooks and a later page passes true. For
				// example, a first page of 10 books goes in with false and leaves paging on; an
				// empty later page sets hasMore to false.
				mBookListAdapter.updateBooks(recommnd.getRecommendBooks(), false);
			} else {
				setLoadFail();
			}
		} else {
			if (recommnd != null && !ListUtils.isEmpty(recommnd.getRecommendBooks())) {
				mBookListAdapter.updateBooks(recommnd.getRecommendBooks(), true);
			} else {
				pullLoadRecycler.setHasMore(false);
				showMessage(R.string.list_view_list_load_finish);
			}
		}
	}

	@Override
	public void setPullRefreshComplete() {
		pullLoadRecycler.setPullLoadMoreCompleted();
	}


	@Override
	public void showLoadProgresss() {
		// Visibility only changes when the bar is GONE, so repeated calls do nothing.
		if (relative_progressBar.getVisibility() == View.GONE) {
			relative_progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dismissProgress() {
		if (relative_progressBar.getVisibility() == View.VISIBLE) {
			relative_progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isCustomPv() {
		return true;
	}


	@Override
	public void setMyTitle(String title) {
		commonTitle.setTitle(title);
	}

	@Override
	public void setLoadFail() {
		// The progress bar is hidden first, so it and the failure view never show together.
		dismissProgress();
		if (defaultview_nonet.getVisibility() == View.GONE) {
			defaultview_nonet.setVisibility(View.VISIBLE);
		}
	}

}
