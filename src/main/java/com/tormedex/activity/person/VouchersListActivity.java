package com.tormedex.activity.person;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.R;
import com.tormedex.bean.VouchersListBean;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.VouchersListView;

import java.util.ArrayList;
import java.util.List;

import app.comic.select.VouchersRecordView;
import app.presenter.VouchersListPresenter;
import app.widget.ToastUtils;

/**
 * The user's vouchers, page by page (pull to refresh, scroll to the end for more).
 */
public class VouchersListActivity extends PersonListActivity implements VouchersRecordView {

    private final List<VouchersListBean> mData = new ArrayList<>();
    private VouchersListPresenter mPresenter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    public void initView() {
        super.initView();
        mTitle.setTitle("我的礼券");
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new VouchersListView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((VouchersListView) holder.itemView).setData(mData.get(position));
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        };
        mListLayout.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mPresenter = new VouchersListPresenter(this);
        load(false, true);
    }

    private void load(boolean loadMore, boolean showProgress) {
        mPresenter.updatePageIndex(loadMore);
        mPresenter.loadVouchersList(!loadMore, showProgress);
    }

    @Override
    public void reload() {
        load(false, true);
    }

    @Override
    public void setListener() {
        super.setListener();
        mListLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                load(false, false);
            }

            @Override
            public void onLoadMore() {
                load(true, false);
            }
        });
    }

    @Override
    public void showLoadProgress() {
        showDialogByType(0);
    }

    @Override
    public void dismissLoadProgress() {
        dissMissDialog();
    }

    @Override
    public void showEmptyView() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
        super.showEmptyView();
    }

    @Override
    public void setRecordList(List<VouchersListBean> data, boolean isFirst) {
        if (isFirst) {
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }
        mDefaultView.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopLoadMore() {
        mListLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        mListLayout.setHasMore(hasMore);
    }

    @Override
    public void showAllTips() {
        ToastUtils.showShortGravity(getString(R.string.reader_no_more_data));
    }

    @Override
    public void onDestroy() {
        mPresenter.cancelRequests();
        super.onDestroy();
    }
}
