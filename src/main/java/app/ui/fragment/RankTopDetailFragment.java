/*
 * Shows the second-level entries of one top rank in a left list and the books of the selected
 * entry in a right list that pages with pull-to-load-more. initData reads the top rank from the
 * arguments, picks the starting entry and asks the presenter for its first page. The presenter
 * answers through the RankListView callbacks, which fill the book adapter and switch between the
 * loading, list and empty views. After a first page, an update-time banner slides down and back
 * up; the tips status of RankTopActivity limits it to one showing per activity.
 */
package app.ui.fragment;

import app.comic.select.RankListView;
import app.core.NetworkUtils;
import app.core.ReportHelper;
import app.core.StyleConfig;
import app.maintype.BaseFragment2;
import app.presenter.DataPresenter;
import app.presenter.RankChannelChildPresenter;
import app.config.AppState;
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

/**
 * 榜单模式，二级小类选择
 */
@SensorsDataFragmentTitle(title = "RankTopDetailFragmentStyle7")
public class RankTopDetailFragment extends BaseFragment2 implements RankListView {

    public RecyclerView contentList;
    public PullLoadMoreRecyclerViewLinearLayout pullLoadMoreLayout;
    /**
     * Ids of the top rank and of the selected second-level entry. They feed every request, the
     * retry button and the cache key.
     */
    public String topId = "", secondId = "";
    public DataPresenter presenter;
    public DianzhongDefaultView emptyView;
    public LinearLayout loadingView;
    public BookListAdapter detailAdapter;
    /**
     * Name of the entry picked in the left list, passed along with each book page. It stays null
     * until the user picks an entry.
     */
    public String secondName;
    /**
     * Time text from the arguments, shown in the banner after a first page.
     */
    public String updateTime;
    /**
     * Returned by getRankTypeName.
     */
    public String storeRankMark;
    public RankTopLeftStyle6Adapter leftAdapter;
    public TextView updateTimeView;

    @Override
    public String getTagName() {
        return "RankTopDetailFragmentStyle6";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ranktopdetail, container, false);

    }

    /**
     * Without arguments, or without a top rank in them, nothing is set up, including the presenter
     * and the book adapter.
     */
    @Override
    public void initData(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            presenter = new RankChannelChildPresenter(this);

            RankTopResBeanInfo.RandTopBean top = (RankTopResBeanInfo.RandTopBean) bundle.getSerializable("top");
            if (top == null) {
                return;
            }

            String second = bundle.getString("second");
            updateTime = bundle.getString("utime");
            storeRankMark = bundle.getString("storeRankMark");
            List<RankTopResBeanInfo.RandSecondBean> seconds = top.rankSecondResBeans;
            topId = top.id;

            // With no second id in the arguments the first entry is used, so seconds.get(0) needs
            // a non-empty list.
            if (TextUtils.isEmpty(second)) {
                second = seconds.get(0).id;
            }
            secondId = second;
            // secondId is set before setSecondList so that findSelectedIndex can find it and mark
            // it selected.
            setSecondList(seconds);
            loadSecondData(topId, secondId, false);

            // The book adapter is created after the first request is issued. setListener reads it,
            // so it has to exist by the time setListener runs.
            detailAdapter = new BookListAdapter(getActivity(), true, top);
            pullLoadMoreLayout.setAdapter(detailAdapter);

        }

    }

    @Override
    public void initView(View view) {
        contentList = view.findViewById(R.id.recycler_view);
        pullLoadMoreLayout = view.findViewById(R.id.pull_load_more_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentList.setLayoutManager(layoutManager);
        pullLoadMoreLayout.setLinearLayout();
        emptyView = view.findViewById(R.id.emptyview);
        loadingView = view.findViewById(R.id.loading_view);
        updateTimeView = view.findViewById(R.id.update_time);
    }

    /**
     * A null list leaves the left list without an adapter. Picking an entry calls
     * onSecondSelected.
     */
    public void setSecondList(List<RankTopResBeanInfo.RandSecondBean> secondBeans) {
        if (leftAdapter == null) {
            leftAdapter = new RankTopLeftStyle6Adapter(getContext());
        }
        if (secondBeans != null) {
            int index = findSelectedIndex(secondBeans);
            leftAdapter.setData(secondBeans, index);
            contentList.setAdapter(leftAdapter);
            leftAdapter.setOnSelectListener(this::onSecondSelected);
        }
    }

    /**
     * Joins the ids with an underscore, e.g. topId 5 and secondId 9 give 5_9, and an empty
     * secondId gives 5_.
     */
    public String getCacheKey() {
        return topId + "_" + secondId;
    }

    /**
     * Ignores null. Otherwise it switches to the entry, keeps its name for later pages and reloads
     * from the first page.
     */
    public void onSecondSelected(RankTopResBeanInfo.RandSecondBean secondBean) {
        if (secondBean != null) {
            secondId = secondBean.id;
            secondName = secondBean.name;
            loadSecondData(topId, secondId, false);
        }
    }

    /**
     * isLoadData true is the load-more path: without network it shows a message and ends the pull,
     * keeping the current books. false is a first-page load: without network it shows the error
     * view; otherwise it shows the loading view and hides the list and empty view before
     * requesting.
     */
    public final void loadSecondData(String topId, String secondId, boolean isLoadData) {
        if (isLoadData) {
            if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                presenter.requestData(topId, secondId, true);
            } else {
                showMessage(R.string.net_connect_fail);
                stopLoadMore();
            }
        } else {
            if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                onError();
            } else {
                loadingView.setVisibility(View.VISIBLE);
                pullLoadMoreLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                presenter.requestData(topId, secondId, false);
            }
        }
    }

    @Override
    public void setListener(View view) {
        // The retry button on the error view reloads the first page of the current entry.
        emptyView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                loadSecondData(topId, secondId, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        pullLoadMoreLayout.setAllReference(false);
        // Pull-to-refresh does nothing. Loading more requests the next page of the current entry.
        pullLoadMoreLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadSecondData(topId, secondId, true);
            }
        });
        detailAdapter.setOnItemClickListener(new BookListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BookSimpleBean book, int position) {
                // Null books are ignored. For any other book, trackObject runs for the activity
                // before the book detail screen opens.
                if (book != null) {
                    ReportHelper.trackObject(getActivity());
                    BookDetailActivity.launch(getActivity(), book.bookId);
                }
            }
        });
    }

    @Override
    public void setRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo) {
        // The page info from the presenter decides whether further pages can be pulled.
        pullLoadMoreLayout.setHasMore(rankTopResBeanInfo.isMoreData());
    }

    @Override
    public String getPI() {
        // Uses the cache key once either id is set; with both empty it falls back to the base
        // class.
        if (!TextUtils.isEmpty(topId) || !TextUtils.isEmpty(secondId)) {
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
     * network-error art with a retry button.
     */
    @Override
    public void onError() {
        if (!isAdded()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        pullLoadMoreLayout.setVisibility(View.GONE);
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
     * Uses the same guard as onError. The empty state hides the retry button, so it offers no
     * reload.
     */
    @Override
    public void showEmpty() {
        if (!isAdded()) {
            return;
        }
        pullLoadMoreLayout.setVisibility(View.GONE);
        emptyView.setImageviewMark(R.drawable.icon_shuji);
        emptyView.settextViewTitle(getString(R.string.emputyview_title_bookshelf));
        emptyView.setOprateTypeState(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoadMore() {
        pullLoadMoreLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void showView() {
        pullLoadMoreLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * isloadMore is passed inverted, so a first page gives true. The banner is tried only after a
     * first page and only when the utime argument was non-empty.
     */
    @Override
    public void setRankBookList(List<BookSimpleBean> rankChannelResBeans, boolean isloadMore) {
        detailAdapter.addBooks(rankChannelResBeans, !isloadMore, secondName);
        if (!isloadMore && !TextUtils.isEmpty(updateTime)) {
            showUpdateTime(updateTime);
        }
    }

    @Override
    public String getRankTypeName() {
        return storeRankMark;
    }

    /**
     * Linear search by id that falls back to 0. Example: with ids a, b, c and secondId b it
     * returns 1; with secondId z it returns 0.
     */
    public final int findSelectedIndex(List<RankTopResBeanInfo.RandSecondBean> secondBeans) {
        for (int i = 0; i < secondBeans.size(); i++) {
            if (TextUtils.equals(secondBeans.get(i).id, secondId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Never shown for the style5 style. Otherwise it is shown only when the host is
     * RankTopActivity with its tips status still unset and this fragment is visible to the user.
     * setTipsStatus then marks the status, so other pages of the same activity skip the banner.
     */
    public final void  showUpdateTime(String time) {
        if (TextUtils.equals("style5", StyleConfig.getStyle())) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof RankTopActivity && !((RankTopActivity) getActivity()).getTipsStatus() && getUserVisibleHint()) {
            ((RankTopActivity) getActivity()).setTipsStatus();
            updateTimeView.setText("更新时间：" + time);
            showUpdateTipAnimated();
        }
    }

    /**
     * Slides the banner from 27 dp above its place down to it over 300 ms, making it visible when
     * the slide starts. When the slide ends, hideUpdateTipAnimated takes over.
     */
    public final void showUpdateTipAnimated() {
        if (getActivity() == null) {
            return;
        }
        int height = DensityUtils.dpToPx(getActivity(), 27);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(updateTimeView, "translationY", -height, 0).setDuration(300);
        ofFloat.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                updateTimeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideUpdateTipAnimated();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ofFloat.start();
    }

    /**
     * After a 1000 ms pause it slides the banner 27 dp up over 400 ms and then hides it, about 1.7
     * s from the first slide to hidden. With no activity it hides the banner at once, without
     * animation.
     */
    public final void hideUpdateTipAnimated() {
        if (getActivity() == null) {
            updateTimeView.setVisibility(View.GONE);
            return;
        }
        int height = DensityUtils.dpToPx(getActivity(), 27);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(updateTimeView, "translationY", 0, -height).setDuration(400);
        objectAnimator.addListener(new Animator.AnimatorListener() {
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
        objectAnimator.setStartDelay(1000);
        objectAnimator.start();
    }

    /**
     * Only delegates. showUpdateTime reads the hint through getUserVisibleHint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
