/*
 * Wraps a horizontally scrolling list of books driven by SingleBookAdapter. The constructor sets
 * up the RecyclerView and creates the adapter once with the presenter. bind forwards the template,
 * its book items and the two position values to the adapter's updateData, which does all the row
 * work.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import app.store.adapter.SingleBookAdapter;

import java.util.List;

/**
 * 横向滑动栏目
 *
 */
public class Jjsj0View extends LinearLayout {


    public SingleBookAdapter adapter;
    public RecyclerView recyclerView;


    public Context context;
    public StoreTempletPresenter presenter;

    /**
     * Jjsj0View 水平滚动列表
     *
     * @param context   应用上下文
     * @param presenter p
     */
    public Jjsj0View(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initViews();
        initListener();
        initData();
    }


    public final void initViews() {
        // Full width and content height are set before inflation, so the view has layout
        // parameters even if added without any.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_store_templet_single_book, this);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Orientation is set explicitly to horizontal on the custom manager.
        LinearLayoutManager linearLayoutManager = new HorizontallyLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new SingleBookAdapter(context, presenter);

        recyclerView.setAdapter(adapter);
    }

    public final void initData() {
    }

    public final void initListener() {
    }


    public void bind(TempletInfo templetInfo, List<SubTempletInfo> items, int position, int maxPosition) {
        // The same adapter instance is reused across binds, and position and maxPosition are
        // passed through unchanged.
        adapter.updateData(templetInfo, items, position, maxPosition);
    }


}
