/*
 * Builds a horizontal strip of four tab-like item views for the store page header and keeps one
 * tab marked selected by id. The constructor inflates the items and attaches their click
 * listeners. bindData must then supply the template and the adapter, because a click reads both. A
 * click compares the tapped item's sub-template id with every item's id, flags each match as
 * selected and passes it to the adapter, redraws every item's state, and reports the click through
 * the presenter.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.presenter.StoreTempletPresenter;

import app.store.templet.Xm0TempletBuilder;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 商店页头部的组件
 */

public class Xm0HTView extends LinearLayout {

    /**
     * Filled with exactly four views by initView; bindClicks loops over it, so initView must run
     * first.
     */
    public Xm0HTItemView[] itemViews;
    public Context context = null;
    public StoreTempletPresenter callback;
    public TempletInfo templetInfo;
    /**
     * Set through bindData; a click calls selectTab on it, so bindData must run before the first
     * click.
     */
    public Xm0TempletBuilder.TabHeaderAdapter adapter;

    public Xm0HTView(Context context, StoreTempletPresenter callback) {
        super(context);
        this.context = context;
        this.callback = callback;

        initView();
        setupListeners();
        bindClicks();
    }

    /**
     * Selection is decided by id equality, not by which view was tapped. Every item whose info
     * carries the tapped id becomes selected and triggers selectTab, and the others are cleared.
     * Items without info are skipped and keep their look. Hidden items may still hold info from an
     * earlier bindData and are included in this loop.
     */
    public final void bindClicks() {
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i].setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (v != null && v instanceof Xm0HTItemView) {
                        SubTempletInfo subTempletInfo = ((Xm0HTItemView) v).getSubTempletInfo();

                        if (subTempletInfo != null && itemViews != null && itemViews.length > 0) {
                            for (int i = 0; i < itemViews.length; i++) {
                                SubTempletInfo subTempLetInfoCurr = itemViews[i].getSubTempletInfo();

                                if (subTempLetInfoCurr != null) {
                                    if (subTempletInfo.id.equals(subTempLetInfoCurr.id)) {
                                        subTempLetInfoCurr.isXm0Selected = true;
                                        adapter.selectTab(subTempLetInfoCurr);
                                    } else {
                                        subTempLetInfoCurr.isXm0Selected = false;
                                    }
                                    itemViews[i].setSelectedState(subTempLetInfoCurr);
                                }
                            }
                        }
                        // 上报1002
                        callback.reportTempletClick(4, 1002, templetInfo);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    public final void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dpToPx(context, 20), 0, 0, 0);
        setGravity(Gravity.BOTTOM);

        // Inflating with this as root attaches the layout, so the returned view is this strip and
        // the lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.xm0_view_store_headertab_item, this);

        itemViews = new Xm0HTItemView[4];
        itemViews[0] = view.findViewById(R.id.xm0_itemview1);
        itemViews[1] = view.findViewById(R.id.xm0_itemview2);
        itemViews[2] = view.findViewById(R.id.xm0_itemview3);
        itemViews[3] = view.findViewById(R.id.xm0_itemview4);

    }

    public final void setupListeners() {

    }

    /**
     * Items are filled by position. With two sub-templates, views 0 and 1 get data and become
     * visible while 2 and 3 are hidden. With six, only the first four are shown. The template and
     * its items list must not be null.
     */
    public void bindData(TempletInfo templetInfo, Xm0TempletBuilder.TabHeaderAdapter adapter) {
        this.templetInfo = templetInfo;
        this.setXm02Adapter(adapter);
        ArrayList<SubTempletInfo> subInfos = templetInfo.items;
        for (int i = 0; i < itemViews.length; i++) {
            if (i < subInfos.size()) {
                itemViews[i].setSubTempletInfo(subInfos.get(i));
                itemViews[i].setVisibility(VISIBLE);
            } else {
                itemViews[i].setVisibility(GONE);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 36dp whatever the parent offers; the width spec is passed
        // through unchanged.
        int height = DensityUtils.dpToPx(context, 36);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setXm02Adapter(Xm0TempletBuilder.TabHeaderAdapter adapter) {
        this.adapter = adapter;
    }
}
