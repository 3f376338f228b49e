/*
 * Builds a white section with a title, a "more" button and a four-column grid of recommended
 * books. It is filled either from a hot block on the search page or from a system recommendation
 * on the result pages. Each bind method sets the adapter's page flags, column title and column
 * position before adding items, so the item cells report the right page. The "more" button moves
 * the adapter to its next page. setSearchPresenter must be called before either bind method,
 * because the title formatting and bindSystemRec read the presenter.
 */
package com.tormedex.view.search;

import app.core.ViewUtils2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.SearchPresenter;

import com.tormedex.activity.search.SearchHotBlockBean;
import com.tormedex.activity.search.SearchSystemRecBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 系统推荐/热门词 排版
 *
 */
public class SearchRecBookView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Created in initView and shared by both bind paths and the "more" button.
     */
    public SearchRecBookAdapter adapter;
    public TextView titleView;
    public RecyclerView recyclerView;
    public View moreView;

    public Context context;
    /**
     * Time of the last accepted "more" click, used for a 500 ms debounce.
     */
    public long lastClickTime = 0;

    public SearchPresenter searchPresenter;

    public SearchRecBookView(Context context) {
        super(context);
        this.context = context;
        initView();
        initData();
        setListener();
    }

    public final void initData() {
    }

    public final void initView() {
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_recommendbook, this);
        titleView = view.findViewById(R.id.textview_search_recommendbook_title);
        ViewUtils2.applyTextStyle(titleView);
        moreView = view.findViewById(R.id.button_search_more);
        recyclerView = view.findViewById(R.id.recyclerview_search_recorder);
        // The grid has four columns, so the books wrap into rows of four.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new SearchRecBookAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public final void setListener() {
        moreView.setOnClickListener(this);
    }

    public void setSearchPresenter(SearchPresenter searchPresenter) {
        this.searchPresenter = searchPresenter;
    }

    /**
     * Hot blocks belong to the search page, so the no-result flag is always cleared here.
     */
    public void bindHotBlock(SearchHotBlockBean searchHotBlockBean, int position) {
        adapter.setSearchPage(true);
        String columnName = formatTitle(searchHotBlockBean.getColumnName());
        adapter.setColumnTitle(columnName);
        adapter.setColumnPos(position);
        adapter.setNoResultPage(false);
        titleView.setText(columnName);
        // Items are added only when the block reports recommended books.
        if (searchHotBlockBean.contailRecBooks()) {
            adapter.addItems(searchHotBlockBean.recBooks);
        }
    }

    public final String formatTitle(String title) {
        // Replaces the %1$s placeholder with the current search keyword. For example, "More like
        // %1$s" with the keyword "tea" becomes "More like tea". Titles without the placeholder
        // come back unchanged. The title must be non-null.
        if (title.contains("%1$s")) {
            title = String.format(title, searchPresenter.getSearchKeyword());
        }
        return title;
    }

    public void setHaveSearchResult(boolean haveSearchResult) {
    }

    public void bindSystemRec(SearchSystemRecBean recBooks, int position) {
        adapter.setSearchPage(false);
        String columnName = formatTitle(recBooks.itemTitle);
        adapter.setColumnTitle(columnName);
        adapter.setColumnPos(position);
        titleView.setText(columnName);
        // The presenter decides whether the cells use the no-result labels or the result labels.
        adapter.setNoResultPage(searchPresenter.isSearchNoResultPage());
        if (recBooks.contailRecBooks()) {
            adapter.addItems(recBooks.bookChangelist);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Presses within 500 ms of the last accepted one are ignored; an accepted press asks the
        // adapter for its next page.
        if (currentTime - lastClickTime > 500) {
            if (adapter != null) {
                adapter.nextPage();
            }
            lastClickTime = currentTime;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
