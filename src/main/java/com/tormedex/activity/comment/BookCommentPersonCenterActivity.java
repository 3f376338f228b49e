package com.tormedex.activity.comment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.activity.person.PersonListActivity;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.comment.CommentItemView;

import java.util.ArrayList;
import java.util.List;

import app.comic.select.BookCommentView2;
import app.presenter.CommentListPresenter;

/**
 * "My comments": the comments the user wrote, page by page (pull to refresh, scroll to the end
 * for more).
 */
public class BookCommentPersonCenterActivity extends PersonListActivity implements BookCommentView2 {

    public final List<BookCommentInfo> mData = new ArrayList<>();
    public CommentListPresenter mPresenter;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    public void initView() {
        super.initView();
        mTitle.setTitle("我的评论");
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CommentItemView view = new CommentItemView(parent.getContext());
                view.setFrom(getTagName());
                view.setExtraViewVisibility(mPresenter.bookId == null ? View.VISIBLE : View.GONE);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((CommentItemView) holder.itemView).bindData(mData.get(position));
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        };
        mListLayout.setAdapter(mAdapter);
        mPresenter = new CommentListPresenter(this);
    }

    @Override
    public void initData() {
        showDialog();
        mPresenter.loadComments(0);
    }

    @Override
    public void reload() {
        initData();
    }

    @Override
    public void setListener() {
        super.setListener();
        mListLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadComments(0);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadComments(20);
            }
        });
    }

    @Override
    public void fillData(BookCommentInfo bookCommentInfo, int type) {
        if (type != 20) {
            mData.clear();
        }
        mData.addAll(bookCommentInfo.getBookCommentInfo());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMore() {
        mListLayout.setHasMore(false);
    }

    @Override
    public void stopLoad() {
        mListLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void onError() {
        showNoNetView();
    }

    @Override
    public void showEmpty() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
        showEmptyView();
    }

    @Override
    public void showView() {
        mDefaultView.setVisibility(View.GONE);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
