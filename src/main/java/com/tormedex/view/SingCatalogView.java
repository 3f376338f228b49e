/*
 * Builds a chapter-list panel with a status label, an episode-count label, a sort toggle, a close
 * button and a RecyclerView fed by a CatalogAdapter. setPresenter has to come before
 * setCatalogList, which hands the presenter to the adapter, adds the items and then scrolls to the
 * presenter's current index. Clicks on close and sort share one handler limited to one accepted
 * click per 500 ms. Close defers to the presenter, while sort flips the reversed flag, relabels
 * the toggle and asks the adapter to reverse its order.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.CatalogPresenter;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.ui.adapter.CatalogAdapter;

public class SingCatalogView extends LinearLayout implements View.OnClickListener {

    public RecyclerView recyclerView;

    public TextView statusView;
    public TextView countView;
    public TextView sortView;
    public ImageView closeView;

    public CatalogPresenter presenter;

    /**
     * 章节的排序标记，默认为true
     */
    public boolean reversed = true;

    public CatalogAdapter adapter;

    public Context context;

    /**
     * Epoch milliseconds of the last accepted click. It is shared by the close and sort buttons,
     * so a tap on one blocks the other for 500 ms.
     */
    public long lastClickTime;

    public SingCatalogView(Context context) {
        this(context, null);
    }

    public SingCatalogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The order matters: initData needs recyclerView from initView, and setListeners needs
        // closeView and sortView.
        initView();
        initData();
        setListeners();
    }


    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.sing_catalog_view_layout, this);
        statusView = view.findViewById(R.id.tv_status);
        countView = view.findViewById(R.id.tv_cout);
        sortView = view.findViewById(R.id.tv_sort);
        recyclerView = view.findViewById(R.id.rv_chapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        closeView = view.findViewById(R.id.iv_close);
    }

    public final void initData() {
        adapter = new CatalogAdapter();
        recyclerView.setAdapter(adapter);
    }

    public final void setListeners() {
        closeView.setOnClickListener(this);
        sortView.setOnClickListener(this);
    }

    public void setBookInfo(BookInfo bookInfo) {

        statusView.setVisibility(VISIBLE);
        // An isEnd of 2 shows the finished label (已完结). Every other value, such as 0 or 1, shows
        // the ongoing label (连载中).
        statusView.setText(bookInfo.isEnd == 2 ? "已完结" : "连载中");
    }

    public void setPresenter(CatalogPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCatalogList(ArrayList<CatelogInfo> list) {
        // The count comes from list.size(), so 30 entries give 共30集. list must be non-null.
        countView.setText("共" + list.size() + "集");
        adapter.setPresenter(presenter);
        adapter.addItems(list);
        // The scroll is posted so it runs later on the UI thread, after addItems has returned and
        // the list has had a chance to lay out. presenter must still be non-null when it runs.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(presenter.getCurrentIndex());
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long millis = System.currentTimeMillis();
        if (millis - lastClickTime > 500) {
            lastClickTime = millis;
            switch (view.getId()) {
                case R.id.iv_close:
                    presenter.onCloseClick();
                    break;
                case R.id.tv_sort:
                    // The flag starts at true, so the first tap makes it false and shows 正序, and
                    // the next tap shows 倒序 again. Every accepted tap also reverses the adapter
                    // once.
                    reversed = !reversed;
                    if (reversed) {
                        sortView.setText("倒序");
                    } else {
                        sortView.setText("正序");
                    }
                    if (adapter != null) {
                        adapter.reverseOrder();
                    }
                    break;
                default:
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
