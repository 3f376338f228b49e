/*
 * A 44 dp high "load more" row that shows the bound template's title and opens its action through
 * the presenter when the text is tapped. Taps within 500 ms of the last accepted one are dropped.
 */
package com.tormedex.view.freeArea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.presenter.TempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 加载更多布局
 */
public class FreeLoadMoreView extends LinearLayout {
    private Context context;
    private TextView textView;
    private long lastClickTime = 0;
    private TempletPresenter presenter;
    private TempletInfo templet;

    public FreeLoadMoreView(Context context, TempletPresenter presenter) {
        super(context);
        // context must be set before initView, which reads it for both the height and the
        // inflater.
        this.context = context;
        this.presenter = presenter;
        initView();
        initData();
        setListener();
    }

    /**
     * This constructor leaves presenter null, so taps are debounced but open nothing.
     */
    public FreeLoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setListener();
    }


    private void setListener() {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Once 500 ms have passed, lastClickTime moves even when templet or presenter is
                // null, so such a tap still starts a new window.
                if ((currentTimeMillis - lastClickTime) > 500) {
                    if (templet != null && presenter != null) {
                        presenter.openAction(templet.action, templet.title);
                    }
                    lastClickTime = currentTimeMillis;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A null template is ignored and the previous template and title stay in place.
     */
    public void bindData(TempletInfo info) {
        if (info != null) {
            this.templet = info;
            textView.setText(info.title);
        }
    }

    private void initView() {
        // 44 dp is converted to pixels for the current density before it is used as the fixed row
        // height.
        int height = DensityUtils.dpToPx(context, 44);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setOrientation(LinearLayout.VERTICAL);

        View view = LayoutInflater.from(context).inflate(R.layout.free_loadmore_layout, this);
        textView = view.findViewById(R.id.tvLoadmore);
    }

    private void initData() {
    }
}
