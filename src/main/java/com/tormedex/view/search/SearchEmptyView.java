/*
 * Fills the search page when there are no results, as a vertical block with a tip line, a rank
 * entry and a block of hot search tags. Tapping the rank entry opens the rank list and logs an
 * event, at most once per 500 ms. setSearchPresenter should be called before setHotTips, which
 * hands the tag block the presenter this view holds at that moment.
 */
package com.tormedex.view.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.presenter.SearchPresenter;

import com.tormedex.activity.RankTopActivity;
import com.tormedex.bean.search.SearchKeyAndHot;

import java.util.List;

import app.analytics.StatisticsManager;

/**
 * 搜索异常页提示类
 */

public class SearchEmptyView extends LinearLayout {

    /**
     * Time of the last accepted tap on the rank entry.
     */
    public long lastClickTime = 0;
    public SearchHotBlockView hotBlockView;
    public SearchPresenter    presenter;
    public RelativeLayout     rankLayout;
    public TextView           tipView;

    /**
     * SearchEmptyView
     * 构造方法
     *
     * @param context 上下文
     */
    public SearchEmptyView(Context context) {
        this(context, null);
    }

    /**
     * SearchEmptyView
     * 构造方法
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public SearchEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initExtra();
        bindClickListener();
    }

    public final void initViews() {
        setBackgroundResource(R.drawable.bg_wheat);
        // Fills the parent's width and wraps its content height.
        setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.search_empty_content_view, this);
        hotBlockView = inflate.findViewById(R.id.hotBlockView);
        rankLayout = inflate.findViewById(R.id.id_layout_rank);
        tipView = inflate.findViewById(R.id.id_text_tip);
    }

    public final void initExtra() {

    }

    public final void bindClickListener() {
        rankLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime > 500) {
                    // The context must be an Activity, since it is cast for the launch.
                    RankTopActivity.lauch((Activity) getContext());
                    // Set only when a tap is accepted, so the 500 ms window starts from the last
                    // launch.
                    lastClickTime = currentTimeMillis;
                    StatisticsManager.getInstance().logEvent("sswujgym", "ssphb", "1", null, null);
                }
            }
        });
    }

    /**
     * 设置热搜关键词
     *
     * @param searchKeyAndHotList  搜索关键字
     * @param searchCellTitleBkbtv 小编cell标题语
     */
    public void setHotTips(List<SearchKeyAndHot> searchKeyAndHotList, String searchCellTitleBkbtv) {
        // Sets the title line above the tags and makes the tag block visible before filling it.
        tipView.setText(searchCellTitleBkbtv);
        hotBlockView.setVisibility(VISIBLE);
        // The presenter is passed as it is now; a later setSearchPresenter call does not reach the
        // tag block until setHotTips runs again.
        hotBlockView.setSearchPresenter(presenter);
        hotBlockView.showHotTags(searchKeyAndHotList);
    }

    /**
     * SearchEmptyView
     * presenter控制器
     *
     * @param presenter 控制类
     */
    public void setSearchPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }
}
