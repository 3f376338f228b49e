package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.iss.app.IssActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.tormedex.R;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.DianzhongDefaultView;

import java.util.List;

import app.comic.select.StoreRankView;
import app.presenter.RankTopPresenter;
import app.ui.fragment.RankTopDetailFragment;
import pager.FragmentPagerItems;
import presenter.IRankTopPresenter;

/**
 * Ranking page: one tab and one RankTopDetailFragment per rank list, opened on the given top and second-level ids.
 * The update-time tip is shown once per page (getTipsStatus/setTipsStatus).
 */
public class RankTopActivity extends IssActivity implements StoreRankView {

    private DianzhongDefaultView errorView;
    private RelativeLayout progressView;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private IRankTopPresenter presenter;
    private String topId;
    private String secondId;
    private String storeRankMark;
    private boolean tipsShown;

    public static void lauch(Activity activity) {
        lauch(activity, "", "", "");
    }

    public static void lauch(Activity activity, String storeRankMark) {
        lauch(activity, "", "", storeRankMark);
    }

    public static void lauch(Context context, String topId, String secondId) {
        lauch(context, topId, secondId, "");
    }

    public static void lauch(Context context, String topId, String secondId, String storeRankMark) {
        Intent intent = new Intent(context, RankTopActivity.class);
        intent.putExtra("topId", topId);
        intent.putExtra("secondId", secondId);
        intent.putExtra("storeRankMark", storeRankMark);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_channel_rank);
    }

    @Override
    public void initView() {
        errorView = findViewById(R.id.defaultview_book_presenter);
        progressView = findViewById(R.id.presenter_progress_layout);
        tabLayout = findViewById(R.id.stl_tabs);
        viewPager = findViewById(R.id.pager);
    }

    @Override
    public void initData() {
        topId = getIntent().getStringExtra("topId");
        secondId = getIntent().getStringExtra("secondId");
        storeRankMark = getIntent().getStringExtra("storeRankMark");
        presenter = new RankTopPresenter(this);
        presenter.loadRankTop(false, topId, secondId);
    }

    @Override
    public void setListener() {
        findViewById(R.id.channel_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.launch(RankTopActivity.this);
            }
        });
        findViewById(R.id.channel_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainTypeActivity.launch(RankTopActivity.this);
            }
        });
        errorView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                presenter.loadRankTop(true, topId, secondId);
            }
        });
    }

    @Override
    public void setFirstLoadRankTopInfo(RankTopResBeanInfo info) {
        errorView.setVisibility(View.GONE);
        List<RankTopResBeanInfo.RandTopBean> tops = info.rankTopResBean;
        final FragmentPagerItems items = FragmentPagerItems.with(this).create();
        for (int i = 0; i < tops.size(); i++) {
            RankTopResBeanInfo.RandTopBean top = tops.get(i);
            if (top == null || TextUtils.isEmpty(top.name)) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("top", top);
            bundle.putString("utime", info.utime);
            bundle.putString("storeRankMark", storeRankMark);
            if (TextUtils.equals(topId, top.id)) {
                items.selectPosition = items.size();
                bundle.putString("second", secondId);
            }
            items.add(FragmentPagerItem.of(top.name, RankTopDetailFragment.class, bundle));
        }
        viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), items));
        tabLayout.setViewPager(viewPager);
        if (items.selectPosition != -10) {
            viewPager.setCurrentItem(items.selectPosition, false);
        }
    }

    @Override
    public void showLoadProgresss() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public String getStoreRankMark() {
        return storeRankMark == null ? "" : storeRankMark;
    }

    @Override
    public void setLoadFail(Boolean isRetry) {
        errorView.setTag(isRetry);
        errorView.setVisibility(View.VISIBLE);
        errorView.setOprateTypeState(0);
        errorView.setImageviewMark(R.drawable.icon_no_network);
        errorView.settextViewTitle(getString(R.string.net_error));
    }

    public boolean getTipsStatus() {
        return tipsShown;
    }

    public void setTipsStatus() {
        tipsShown = true;
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }
}
