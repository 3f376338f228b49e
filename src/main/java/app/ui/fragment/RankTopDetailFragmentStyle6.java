/*
 * Shows one ranking: a left list of second-level categories in recyclerView and a
 * pull-to-load-more list of books in pullLoadMoreView, filled from the Bundle passed in and from
 * RankChannelChildPresenter. initData reads the top bean, picks the selected category, binds the
 * left list and asks the presenter for the first page. The presenter answers through the
 * RankListView callbacks, which switch between the progress, list, empty and error views. Picking
 * a category or tapping retry reloads the first page, scrolling to the end requests the next page,
 * and an update-time tip slides in once after a first page arrives.
 */
package app.ui.fragment;

import app.comic.select.RankListView;

import app.core.ReportHelper;
import app.core.StyleConfig;
import app.core.NetworkUtils;
import app.core.ThemeStyles;

import app.config.AppState;

import app.maintype.BaseFragment2;

import app.presenter.DataPresenter;
import app.presenter.RankChannelChildPresenter;

import app.ui.adapter.BookListAdapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.adapter.RankTopLeftStyle6Adapter;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@SensorsDataFragmentTitle(title = "RankTopDetailFragmentStyle6")
public class RankTopDetailFragmentStyle6 extends BaseFragment2 implements RankListView {

    public PullLoadMoreRecyclerViewLinearLayout pullLoadMoreView;
    public RecyclerView recyclerView;
    public BookListAdapter bookAdapter;
    public DianzhongDefaultView emptyView;
    public DataPresenter presenter;
    /**
     * topId and secondId identify the ranking on screen; they start empty, and when both are empty
     * getPI falls back to the base page id.
     */
    public String topId = "";
    public String secondId = "";
    /**
     * Update time from the utime argument; after a first-page load it is shown in the tip if it is
     * not empty.
     */
    public String updateTime = "";
    public LinearLayout progressView;
    public RankTopLeftStyle6Adapter leftAdapter;
    public TextView updateTimeView;
    /**
     * Name of the chosen category, set only in onSecondSelected and passed to the book adapter
     * with each batch.
     */
    public String rankName;

    public RankTopDetailFragmentStyle6() {

    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_top_detail_style6, container, false);
    }

    @Override
    public void initData(View view) {
        Bundle args = getArguments();
        if (args != null) {
            // The presenter exists only when arguments were given, and loadRankData calls it
            // without a null check, so any load needs this branch to have run.
            presenter = new RankChannelChildPresenter(this);
            RankTopResBeanInfo.RandTopBean rankTopBean = (RankTopResBeanInfo.RandTopBean) args.getSerializable("top");
            if (rankTopBean == null) {
                return;
            }
            String secondInfo = args.getString("second");
            updateTime = args.getString("utime");
            List<RankTopResBeanInfo.RandSecondBean> rankSecondResBeans = rankTopBean.rankSecondResBeans;
            topId = rankTopBean.id;
            // With no second argument the first category is selected, so the list must then hold
            // at least one entry; for categories [a, b] and no second, secondId becomes a.
            if (TextUtils.isEmpty(secondInfo)) {
                secondId = rankSecondResBeans.get(0).id;
            } else {
                secondId = secondInfo;
            }
            bindLeftList(rankSecondResBeans);
            loadRankData(topId, secondId, false);

            // setListener registers the item click on bookAdapter, so initData must have run, with
            // arguments and a top bean, before setListener.
            bookAdapter = new BookListAdapter(getActivity(), true, rankTopBean);
            pullLoadMoreView.setAdapter(bookAdapter);
        }
    }


    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        pullLoadMoreView = view.findViewById(R.id.pullLoadMoreView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Style 19 gives the list a white background; other styles keep the layout's color.
        if (ThemeStyles.isStyle19()) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.newskin_white_ffffff));
        }
        pullLoadMoreView.setLinearLayout();
        emptyView = view.findViewById(R.id.view_default);
        progressView = view.findViewById(R.id.view_progress_book);
        updateTimeView = view.findViewById(R.id.tv_updateTime_tip);
    }

    /**
     * 左侧分类列表
     *
     * @param leftList 列表
     */
    public void bindLeftList(List<RankTopResBeanInfo.RandSecondBean> leftList) {
        // The left adapter is created once and reused; each call gives it the new list and
        // selected index, attaches it to recyclerView and registers onSecondSelected again.
        if (leftAdapter == null) {
            leftAdapter = new RankTopLeftStyle6Adapter(getContext());
        }
        // A null list leaves the adapter created but not attached.
        if (leftList != null) {
            int selectIndex = findSelectedIndex(leftList);
            leftAdapter.setData(leftList, selectIndex);
            recyclerView.setAdapter(leftAdapter);
            leftAdapter.setOnSelectListener(this::onSecondSelected);
        }
    }

    public final int findSelectedIndex(List<RankTopResBeanInfo.RandSecondBean> leftList) {
        // Returns the position whose id equals secondId, or 0 when none matches: ids [x, y, z]
        // with secondId y give 1, secondId w gives 0.
        int selectIndex = 0;
        for (int i = 0; i < leftList.size(); i++) {
            if (TextUtils.equals(leftList.get(i).id, secondId)) {
                selectIndex = i;
                break;
            }
        }
        return selectIndex;
    }

    public void onSecondSelected(RankTopResBeanInfo.RandSecondBean second) {
        if (second != null) {
            // Switching category starts a first-page load for the new id and keeps its name for
            // the next book batch.
            this.secondId = second.id;
            this.rankName = second.name;
            loadRankData(topId, secondId, false);
        }
    }

    public final void loadRankData(String topId, String secondId, boolean isLoadMore) {
        // Load-more without network shows a toast and ends the footer's loading state; a
        // first-page load without network shows the error view instead of the progress view.
        if (isLoadMore) {
            if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                presenter.requestData(topId, secondId, true);
            } else {
                showMessage(R.string.net_eorr_toast);
                stopLoadMore();
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                // A first-page load hides the list and the empty view behind the progress view
                // until the presenter calls showView, showEmpty or onError.
                progressView.setVisibility(View.VISIBLE);
                pullLoadMoreView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                presenter.requestData(topId, secondId, false);
            } else {
                onError();
            }
        }
    }

    @Override
    public void showEmpty() {
        // isAdded guards against presenter callbacks that arrive after the fragment is detached,
        // where getString would throw.
        if (isAdded()) {
            pullLoadMoreView.setVisibility(View.GONE);
            emptyView.setImageviewMark(R.drawable.netword_error_icon);
            emptyView.settextViewTitle(getString(R.string.string_data_empty));
            emptyView.setOprateTypeState(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        if (isAdded()) {
            progressView.setVisibility(View.GONE);
            pullLoadMoreView.setVisibility(View.GONE);
            emptyView.setImageviewMark(R.drawable.style6_net_error);
            emptyView.settextViewTitle(getString(R.string.net_error_tips));
            emptyView.setTextviewOper(getString(R.string.net_error_retry));
            // Unlike showEmpty, the error state shows the retry button, whose click listener is
            // set in setListener.
            emptyView.setOprateTypeState(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener(View parent) {
        emptyView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Retry reloads the current topId and secondId as a first page.
                emptyView.setVisibility(View.GONE);
                loadRankData(topId, secondId, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        pullLoadMoreView.setAllReference(false);
        pullLoadMoreView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Pulling past the end asks for the next page of the same ranking; onRefresh does
                // nothing.
                loadRankData(topId, secondId, true);
            }
        });
        bookAdapter.setOnItemClickListener(new BookListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BookSimpleBean book, int position) {
                // Reports the tap through ReportHelper before opening the detail page for the
                // book's id.
                if (book != null) {
                    ReportHelper.trackObject(getActivity());
                    BookDetailActivity.launch(getActivity(), book.bookId);
                }
            }
        });
    }

    @Override
    public void dismissProgress() {
        // Visibility changes only when needed; showLoadProgresss is the mirror case.
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadProgresss() {
        if (progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopLoadMore() {
        // Ends the footer's load-more state; loadRankData also calls it when load-more is refused
        // for lack of network.
        pullLoadMoreView.setPullLoadMoreCompleted();
    }

    @Override
    public String getRankTypeName() {
        return "0";
    }

    @Override
    public String getPI() {
        // The page id is topId_secondId, for example 12_34, when either id is set; with both empty
        // the base class value is used.
        if (!TextUtils.isEmpty(topId) || !TextUtils.isEmpty(secondId)) {
            return getCacheKey();
        }
        return super.getPI();
    }

    public String getCacheKey() {
        return topId + "_" + secondId;
    }

    @Override
    public void setRankTopInfo(RankTopResBeanInfo bean) {
        // The response decides whether further load-more requests are allowed.
        pullLoadMoreView.setHasMore(bean.isMoreData());
    }

    @Override
    public void setRankBookList(List<BookSimpleBean> rankBooks, boolean isLoadMore) {
        // The second argument is true for a first page and false for an appended page; rankName
        // stays null until onSecondSelected runs.
        bookAdapter.addBooks(rankBooks, !isLoadMore, rankName);
        if (!isLoadMore) {
            // The update tip is considered only for first pages.
            if (!TextUtils.isEmpty(updateTime)) {
                showUpdateTip(updateTime);
            }
        }
    }

    @Override
    public void showView() {
        pullLoadMoreView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }


    @Override
    public String getTagName() {
        return "RankTopDetailFragmentStyle6";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null when the fragment had no arguments.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public final void showUpdateTip(String updateTime) {

        // Under style5 the tip is never shown.
        if (TextUtils.equals("style5", StyleConfig.getStyle())) {
            return;
        }

        // The tip shows only inside RankTopActivity, only while its tips status is false and only
        // if this page is visible to the user; setTipsStatus marks the activity before the tip
        // appears.
        if (getActivity() != null && getActivity() instanceof RankTopActivity) {
            if (((RankTopActivity) getActivity()).getTipsStatus() == false && getUserVisibleHint()) {
                ((RankTopActivity) getActivity()).setTipsStatus();
                updateTimeView.setText("更新时间：" + updateTime);
                showUpdateTipAnim();
            }
        }
    }

    public final void showUpdateTipAnim() {
        if (getActivity() == null) {
            return;
        }
        // The tip slides down from 27 dp above its resting place to 0 over 300 ms and becomes
        // visible as the slide starts; the end of the slide schedules the hide.
        int marginTop = DensityUtils.dpToPx(getActivity(), 27);
        ObjectAnimator move = ObjectAnimator.ofFloat(updateTimeView, "translationY", -marginTop, 0).setDuration(300);
        move.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                updateTimeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleHideUpdateTip();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        move.start();
    }

    public final void scheduleHideUpdateTip() {

        // Without an activity the tip is hidden at once, with no animation.
        if (getActivity() == null) {
            updateTimeView.setVisibility(View.GONE);
            return;
        }
        int marginTop = DensityUtils.dpToPx(getActivity(), 27);
        // Reverse slide: after a 1000 ms delay it moves up the same 27 dp over 400 ms and hides
        // the view at the end, so the tip stays fully shown for about one second.
        ObjectAnimator move = ObjectAnimator.ofFloat(updateTimeView, "translationY", 0, -marginTop).setDuration(400);
        move.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateTimeView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        move.setStartDelay(1000);
        move.start();
    }
}
