/*
 * Shows search labels as a four-column vertical grid in a RecyclerView centred inside this layout.
 * initView builds the grid and its adapter once. bindLabels gives the adapter the presenter stored
 * by setSearchPresenter and then the labels. setSearchPresenter has to be called before
 * bindLabels, because the presenter is handed over only at bind time.
 */
package com.tormedex.view.search;

import app.core.ListUtils;
import app.presenter.SearchPresenter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 搜索标签view
 *
 */
public class SearchLabelView extends RelativeLayout {

    public SearchLabelViewAdapter adapter;
    public Context context;
    public RecyclerView recyclerView;
    public SearchPresenter searchPresenter;

    public SearchLabelView(Context context) {
        this(context, null);
    }

    public SearchLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        afterInit();
    }

    public final void afterInit() {

    }

    public final void initView() {
        setBackgroundColor(android.graphics.Color.WHITE);
        View view = LayoutInflater.from(context).inflate(2131493844, this, true);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = view.findViewById(R.id.bookstore_item_scroll_recyclerview);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        int diffpadding = DensityUtils.getDp5Px(getContext());
        // Left padding is 5 dp, top and bottom are twice the 2 dp value, and the right side gets
        // none.
        recyclerView.setPadding(diffpadding, DensityUtils.getDp2Px(getContext()) * 2, 0, DensityUtils.getDp2Px(getContext()) * 2);
        // Four labels per row, filled row by row from the top.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 4);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SearchLabelViewAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Set after the white color above, so this grey is the background that shows.
        setBackgroundColor(Color.parseColor("#FFF8F8F8"));
    }

    /**
     * A null or empty list leaves the adapter's current labels in place, though the presenter is
     * still passed on.
     */
    public void bindLabels(ArrayList<String> hotTagList, int tagColor) {
        adapter.setSearchPresenter(searchPresenter);
        if (!ListUtils.isEmpty(hotTagList)) {
            adapter.setLabels(hotTagList);
        }
    }

    public void setSearchPresenter(SearchPresenter searchPresenter) {
        this.searchPresenter = searchPresenter;
    }
}
