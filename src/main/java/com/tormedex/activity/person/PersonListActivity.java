package com.tormedex.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.iss.app.IssActivity;
import com.tormedex.R;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

/**
 * A titled list page of the person centre: title bar, an error/empty view that retries, and the pull-to-load list.
 */
public abstract class PersonListActivity extends IssActivity {

    public DianZhongCommonTitle mTitle;
    public DianzhongDefaultView mDefaultView;
    public PullLoadMoreRecyclerViewLinearLayout mListLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new DianZhongCommonTitle(this);
        mDefaultView = new DianzhongDefaultView(this);
        mDefaultView.setVisibility(View.GONE);
        mListLayout = new PullLoadMoreRecyclerViewLinearLayout(this);
        root.addView(mTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(mDefaultView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(mListLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void initView() {
        mListLayout.setLinearLayout();
    }

    @Override
    public void setListener() {
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDefaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDefaultView.setVisibility(View.GONE);
                reload();
            }
        });
    }

    /**
     * Asks for the first page again (the error view's retry).
     */
    public abstract void reload();

    public void showNoNetView() {
        dissMissDialog();
        mDefaultView.setImageviewMark(R.drawable.icon_no_network);
        mDefaultView.settextViewTitle(getString(R.string.net_error));
        mDefaultView.setVisibility(View.VISIBLE);
        mListLayout.setPullLoadMoreCompleted();
    }

    public void showEmptyView() {
        mDefaultView.settextViewTitle(getString(R.string.no_content));
        mDefaultView.setVisibility(View.VISIBLE);
    }
}
