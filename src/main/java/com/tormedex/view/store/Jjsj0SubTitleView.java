/*
 * Hosts a horizontal RecyclerView of sub-category tabs backed by Jjsj0SubTitleAdapter. The adapter
 * is created once in the constructor with the presenter. bind hands it the template, the
 * template's items and the listener from Jjsj0TempletBuilder, so all per-tab handling lives in the
 * adapter.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;

import app.store.adapter.Jjsj0SubTitleAdapter;

import app.store.templet.Jjsj0TempletBuilder;

/**
 * 空间信息:小类-小类列表
 *
 */
public class Jjsj0SubTitleView extends LinearLayout {


    public Jjsj0SubTitleAdapter adapter;
    public RecyclerView recyclerView;


    public Context context;
    public StoreTempletPresenter presenter;


    /**
     * 构造函数
     *
     * @param context   应用上下文
     * @param presenter p
     */
    public Jjsj0SubTitleView(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initViews();
        initListener();
        initData();
    }


    public final void initViews() {
        // Full width and content height are set before inflation, so the view carries layout
        // parameters even if it is added without any.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_store_jjsj_templet_jjsj0_sub_title, this);
        recyclerView = rootView.findViewById(R.id.recycler_view_sub_title);
        // HorizontallyLayoutManager is used as a LinearLayoutManager, and horizontal orientation
        // is set on it explicitly.
        LinearLayoutManager linearLayoutManager = new HorizontallyLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Created once; later binds only replace the adapter's data.
        adapter = new Jjsj0SubTitleAdapter(context, presenter);

        recyclerView.setAdapter(adapter);
    }

    public final void initData() {
    }

    public final void initListener() {
    }

    /**
     * 绑定数据
     *
     * @param templetInfo t
     * @param listener    l
     */
    public void bind(TempletInfo templetInfo, Jjsj0TempletBuilder.SubTitleAdapter listener) {
        // templetInfo must not be null, because its items field is read here without a check. The
        // template is passed first, then the items and the listener.
        adapter.setTempletInfo(templetInfo);
        adapter.setData(templetInfo.items, listener);
    }


}
