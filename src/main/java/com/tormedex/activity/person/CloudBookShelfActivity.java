package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.CloudShelfReadingRecordBookInfoBean;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.person.CloudShelfView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.CloudShelfPresenter;

/**
 * The cloud shelf: the books the user has read, page by page. Each can be read on or put on the
 * shelf; a long press removes it.
 */
public class CloudBookShelfActivity extends PersonListActivity {

    public final List<CloudShelfReadingRecordBookInfoBean> books = new ArrayList<>();
    public CloudShelfPresenter presenter;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CloudBookShelfActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        mTitle.setTitle("云书架");
        presenter = new CloudShelfPresenter(this);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CloudShelfView view = new CloudShelfView(parent.getContext());
                view.setPersonCloudShelfPresenter(presenter);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((CloudShelfView) holder.itemView).bindData(books.get(position), position);
            }

            @Override
            public int getItemCount() {
                return books.size();
            }
        };
        mListLayout.setAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter.load(false);
    }

    @Override
    public void reload() {
        presenter.load(false);
    }

    @Override
    public void setListener() {
        super.setListener();
        mListLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                presenter.load(false);
            }

            @Override
            public void onLoadMore() {
                presenter.load(true);
            }
        });
    }

    public void setBooks(List<CloudShelfReadingRecordBookInfoBean> page, boolean first, boolean more) {
        if (first) {
            books.clear();
        }
        if (page != null) {
            books.addAll(page);
        }
        mListLayout.setPullLoadMoreCompleted();
        mListLayout.setHasMore(more);
        adapter.notifyDataSetChanged();
        if (books.isEmpty()) {
            showEmptyView();
        }
    }

    public void removeBook(CloudShelfReadingRecordBookInfoBean book) {
        books.remove(book);
        adapter.notifyDataSetChanged();
    }

    /** A book was put on the shelf: the rows' buttons and the shelf tab show it. */
    public void refresh() {
        adapter.notifyDataSetChanged();
        EventBusUtils.sendMessage(410031, "MainShelfFragment", null);
    }
}
