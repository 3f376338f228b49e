/*
 * Shows the coupons for one status, read from the arguments, as a paged pull-to-load list. A
 * CouponListPresenter sends the requests and reports back through the CouponListView callbacks.
 * Those callbacks that change views do so through runOnUiThread. Pull-down and the error retry
 * reset the page index and reload with true. Pull-up advances the page index and loads with false.
 * A footer is appended once setHasMore reports no more pages and is removed whenever a reload
 * starts. refreshCoupons does nothing for status "2".
 */
package app.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.maintype.BaseFragment2;
import app.config.AppState;
import app.comic.select.CouponListView;
import app.core.NetworkUtils;
import app.presenter.CouponListPresenter;
import app.widget.ToastUtils;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.person.CouponListAdapter;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.view.CouponFooterView;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.recharge.RechargeCouponEmptyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 我的代金券
 */
@SensorsDataFragmentTitle(title = "CouponFragment")
public class CouponFragment extends BaseFragment2 implements CouponListView {

    public static String tagName = "CouponFragment";
    /**
     * Defaults to "0" and is replaced from the arguments when they exist. It must be a numeric
     * string, because the adapter type is derived from it.
     */
    public String couponStatus = "0";

    public CouponListAdapter adapter;
    public PullLoadMoreRecyclerViewLinearLayout listView;
    public View loadingView;
    public DianzhongDefaultView errorView;
    public RechargeCouponEmptyView emptyView;

    public CouponListPresenter presenter;
    /**
     * Tracks whether footerView is attached, so it is added at most once and removed only when
     * present.
     */
    public boolean footerAdded;

    public CouponFooterView footerView;


    @Override
    public String getTagName() {
        return tagName;
    }

    /**
     * Status "2" ignores refresh requests. Otherwise the page index is reset before the reload,
     * and the footer is removed so that a later setHasMore(false) can add it again.
     */
    public void refreshCoupons() {
        if (TextUtils.equals("2", couponStatus)) {
            return;
        }

        presenter.updatePageIndex(false);
        presenter.loadCoupons(true);

        if (footerAdded) {
            listView.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }

    @Override
    public void initData(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            Object obj = arguments.get("couponStatus");
            couponStatus = (String) obj;
        }

        presenter = new CouponListPresenter(this, couponStatus);
        // The adapter type is the numeric status plus one: "0" gives 1, and "2" gives 3.
        adapter = new CouponListAdapter(Integer.valueOf(couponStatus) + 1);
        listView.setLinearLayout();

        // 16 dp is converted to pixels once and used for every side that CouponSpacingDecoration
        // sets.
        int spacing = DensityUtils.dpToPx(AppState.getContext(), 16);
        listView.setItemDivider(new CouponSpacingDecoration(spacing));
        listView.setAdapter(adapter);

        // The first load passes false, unlike refresh and retry, which pass true.
        presenter.loadCoupons(false);
    }

    @Override
    public void initView(View view) {
        listView = (PullLoadMoreRecyclerViewLinearLayout) view.findViewById(R.id.coupon_listview);
        loadingView = view.findViewById(R.id.coupon_loading);
        errorView = view.findViewById(R.id.coupon_error);
        emptyView = view.findViewById(R.id.coupon_empty);
        footerView = new CouponFooterView(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.cancelRequests();
        }
    }

    @Override
    public void setCouponList(final List<CouponBean> coupons, final boolean hasMore) {
        // The rows are handed to adapter.addItems along with hasMore. The list is then shown, and
        // the error and empty views are hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addItems(coupons, hasMore);
                listView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setHasMore(final boolean hasMore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setHasMore(hasMore);
                // The footer is added only on the first "no more" after a reset. Later calls with
                // false leave it as it is.
                if (!hasMore && !footerAdded) {
                    listView.addFooterView(footerView);
                    footerAdded = true;
                }
            }
        });
    }

    @Override
    public void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty view replaces both the list and the error view, whatever the adapter
                // holds.
                errorView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The no-network view is shown only while the adapter has no rows, so coupons
                // already loaded stay visible.
                if (adapter.getItemCount() <= 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void dismissLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopLoadMore() {
        listView.setPullLoadMoreCompleted();
    }

    @Override
    public void setListener(View view) {
        // 下拉刷新与加载更多
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The page index is reset before the network check. Offline, the pull is simply
                // ended with a toast, and no request is sent.
                presenter.updatePageIndex(false);
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    presenter.loadCoupons(true);

                    if (footerAdded) {
                        listView.removeFooterView(footerView);
                        footerAdded = false;
                    }
                } else {
                    listView.setPullLoadMoreCompleted();
                    ToastUtils.showShortRes(R.string.net_work_notgiveout);
                }
            }

            @Override
            public void onLoadMore() {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // The page index advances only when a request will be sent, so an offline
                    // attempt does not move it.
                    presenter.updatePageIndex(true);
                    presenter.loadCoupons(false);
                } else {
                    ToastUtils.showShortRes(R.string.net_work_notgood);
                    listView.setPullLoadMoreCompleted();
                }
            }
        });

        // 加载失败重试
        errorView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The retry shows the spinner and reloads from a reset page index with true, like
                // pull-down refresh. It does not re-check the network first.
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);

                presenter.updatePageIndex(false);
                presenter.loadCoupons(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public class CouponSpacingDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        public CouponSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each card gets the spacing on its left, right and top but none below. The gap
            // between two cards is therefore one spacing, not two.
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            outRect.bottom = 0;
        }
    }
}
