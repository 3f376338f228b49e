/*
 * Fills its parent with an empty-state layout whose text, when tapped, opens the bound template's
 * action through the presenter. Taps are ignored until both a template and a presenter are
 * present, and within 500 ms of the last accepted tap.
 */
package com.tormedex.view.freeArea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.TempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FreeEmptyView extends LinearLayout {
    private Context context;
    private TextView textView;
    private long lastClickTime = 0;
    private TempletPresenter presenter;
    private TempletInfo templet;

    public FreeEmptyView(Context context, TempletPresenter presenter) {
        super(context);
        // context must be stored before initView, which inflates with it.
        this.context = context;
        this.presenter = presenter;
        initView();
        initData();
        setListener();
    }

    /**
     * This constructor leaves presenter null, so taps do nothing.
     */
    public FreeEmptyView(Context context, AttributeSet attrs) {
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
                // Only accepted taps move lastClickTime, so taps at 0, 400 and 800 ms fire at 0
                // and 800.
                if (templet != null && presenter != null && (currentTimeMillis - lastClickTime) > 500) {
                    presenter.openAction(templet.action, templet.title);
                    lastClickTime = currentTimeMillis;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Stores the template only and does not change the displayed text. A null template disables
     * taps.
     */
    public void bindData(TempletInfo info) {
        this.templet = info;
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        View view = LayoutInflater.from(context).inflate(R.layout.free_empty_layout, this);
        textView = view.findViewById(R.id.tvEmpty);
    }

    private void initData() {
    }
}
