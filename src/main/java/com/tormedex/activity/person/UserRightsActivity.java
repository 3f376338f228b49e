package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iss.app.IssActivity;
import com.tormedex.bean.EquityAwardItemInfo;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.List;

import app.comic.select.EquityAwardListView;
import app.presenter.UserRightsPresenter;
import app.ui.adapter.EquityAwardAdapter2;

/**
 * The user's rights and awards (EquityAwardAdapter2 rows); pulling down asks again.
 */
public class UserRightsActivity extends PersonListActivity implements EquityAwardListView {

    private final EquityAwardAdapter2 mAdapter = new EquityAwardAdapter2();
    private UserRightsPresenter mPresenter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, UserRightsActivity.class));
        IssActivity.showActivity(context);
    }

    @Override
    public void initView() {
        super.initView();
        mTitle.setTitle("我的权益");
        mListLayout.setHasMore(false);
        mListLayout.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mPresenter = new UserRightsPresenter(this);
        mPresenter.checkAndRequest();
    }

    @Override
    public void reload() {
        mPresenter.checkAndRequest();
    }

    @Override
    public void setListener() {
        super.setListener();
        mListLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPresenter.checkAndRequest();
            }

            @Override
            public void onLoadMore() {
                mListLayout.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void setData(List<EquityAwardItemInfo> list) {
        mDefaultView.setVisibility(View.GONE);
        mAdapter.updateItems(list, null);
    }

    @Override
    public void stopReference() {
        mListLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        mPresenter.cancelRequests();
        super.onDestroy();
    }
}
