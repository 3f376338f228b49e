/*
 * Shows one catalog entry as a name label plus an indicator, both inflated from its own layout
 * into this frame. A caller binds an entry with setData and a presenter with setPresenter. A
 * click, accepted at most once per 500 ms, hands the bound entry to the presenter's
 * onCatalogClick, and only when both the entry and the presenter are set.
 */
package com.tormedex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.presenter.CatalogPresenter;

import com.tormedex.database.bean.CatelogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SingCatalogItemView extends FrameLayout {

    public CatelogInfo catalogInfo;

    public CatalogPresenter presenter;

    public Context context;

    public View indicatorView;
    public TextView nameView;

    /**
     * Epoch milliseconds of the last accepted click; starting at 0 lets the first click pass the
     * 500 ms check.
     */
    public long lastClickTime = 0;

    public SingCatalogItemView(Context context) {
        super(context);
        this.context = context;
        initView();
        initData();
        setListeners();
    }

    public final void initData() {

    }

    public void setPresenter(CatalogPresenter presenter) {
        this.presenter = presenter;
    }

    public final void setListeners() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long millis = System.currentTimeMillis();
                // A click within 500 ms of the last accepted one is dropped without moving
                // lastClickTime. For example, with clicks at 1000 and 1400 ms, the second is
                // ignored. The tracking call below still runs for both.
                if (millis - lastClickTime > 500) {
                    lastClickTime = millis;
                    if (catalogInfo != null && presenter != null) {
                        presenter.onCatalogClick(catalogInfo);
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * info must be non-null, since its fields are read directly. The selected flag sets the
     * label's selected state and also decides the indicator, where GONE removes the indicator's
     * space entirely.
     */
    public void setData(CatelogInfo info) {
        this.catalogInfo = info;
        nameView.setText(catalogInfo.catelogname);
        nameView.setSelected(catalogInfo.isSelected);

        if (catalogInfo.isSelected) {
            indicatorView.setVisibility(VISIBLE);
        } else {
            indicatorView.setVisibility(GONE);
        }

    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.sing_catalog_item_layout, this);
        indicatorView = view.findViewById(R.id.indicator);
        nameView = view.findViewById(R.id.tv_catalog);
    }
}
