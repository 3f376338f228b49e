/*
 * A header with four horizontal lists of second-level categories. Three of them are fixed rows.
 * The fourth sits in a container and can be detached and re-added by the caller. Each row creates
 * its adapter on first bind using the presenter and category id set at that moment, and only
 * refreshes data afterward. getAllRecyclerViewHeight reports the header height not taken by that
 * container.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.ClassifyPresenter;

import com.tormedex.bean.classify.ClassifyLevelTwo;

import java.util.ArrayList;

import adapter.ClassifyLevelTwoAdapter;

public class ClassifyHeaderView extends LinearLayout {

    public RecyclerView recyclerFirst;
    public RecyclerView movableRecyclerView;
    public RecyclerView recyclerSecond;
    public RecyclerView recyclerThird;

    public FrameLayout container;
    public ClassifyPresenter presenter;
    public String categoryId;

    public ClassifyLevelTwoAdapter adapterFirst;
    public ClassifyLevelTwoAdapter adapterSecond;
    public ClassifyLevelTwoAdapter adapterThird;
    public ClassifyLevelTwoAdapter adapterFourth;

    public ClassifyHeaderView(Context context) {
        this(context, null);
    }

    public ClassifyHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassifyHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListeners();
    }

    public final void initListeners() {

    }

    /**
     * The same pattern applies to every row. The first call captures presenter and categoryId into
     * a new adapter. Later calls pass only the items, so setPresenter and setCategoryId must come
     * before the first bind.
     */
    public void bindFirstRow(ArrayList<ClassifyLevelTwo> items) {
        if (adapterFirst == null) {
            adapterFirst = new ClassifyLevelTwoAdapter(getContext(), items, presenter, categoryId);
            recyclerFirst.setAdapter(adapterFirst);
        } else {
            adapterFirst.refreshData(items);
        }
    }

    public void bindSecondRow(ArrayList items) {
        if (adapterSecond == null) {
            adapterSecond = new ClassifyLevelTwoAdapter(getContext(), items, presenter, categoryId);
            recyclerSecond.setAdapter(adapterSecond);
        } else {
            adapterSecond.refreshData(items);
        }
    }

    public void bindThirdRow(ArrayList items) {
        if (adapterThird == null) {
            adapterThird = new ClassifyLevelTwoAdapter(getContext(), items, presenter, categoryId);
            recyclerThird.setAdapter(adapterThird);
        } else {
            adapterThird.refreshData(items);
        }
    }

    /**
     * Builds its adapter with an extra true argument, unlike the other three rows.
     */
    public void bindFourthRow(ArrayList items){
        if (adapterFourth == null) {
            adapterFourth = new ClassifyLevelTwoAdapter(getContext(), items, presenter, categoryId,true);
            movableRecyclerView.setAdapter(adapterFourth);
        } else {
            adapterFourth.refreshData(items);
        }
    }

    /**
     * Depends on measured sizes, so it returns 0 before the first measure pass. Afterward it is
     * the header height minus the container's height.
     */
    public int getAllRecyclerViewHeight() {
        return getMeasuredHeight() - container.getMeasuredHeight();
    }

    /**
     * Only removes the list from the container. The caller owns the returned view until
     * attachMovableRecyclerView adds it back.
     */
    public View detachMovableRecyclerView() {
        container.removeView(movableRecyclerView);
        return movableRecyclerView;
    }

    public void attachMovableRecyclerView() {
        // Skips adding when the list is already a child, so repeated calls do not add it twice.
        if (container.indexOfChild(movableRecyclerView)>=0) return;
        container.addView(movableRecyclerView);
    }

    public final void initView() {
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(2131493595, this);

        recyclerFirst = findViewById(2131298172);
        recyclerSecond = findViewById(2131298173);
        recyclerThird = findViewById(2131298174);
        movableRecyclerView = findViewById(2131298171);
        container = findViewById(2131296836);


        recyclerFirst.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerSecond.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerThird.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The list keeps this layout manager while detached, so it scrolls horizontally wherever
        // it is placed.
        movableRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * Only affects adapters created after this call.
     */
    public void setCategoryId(String firstId) {
        this.categoryId = firstId;
    }

    public void setPresenter(ClassifyPresenter presenter) {
        this.presenter = presenter;
    }
}
