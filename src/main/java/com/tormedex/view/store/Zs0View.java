/*
 * Shows a title and subtitle card for one template entry, opens a two-level list for it on tap,
 * and passes the entry to callback.logClickEvent whenever the view is attached to a window.
 * bindData stores the template, entry, position and source index that both the click listener and
 * reportExposure read, so attaching before any bind sends nothing. initView configures the
 * AdapterLinearLayout base before inflating the child layout into this view.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class Zs0View extends AdapterLinearLayout {
    public Context context;
    public StoreTempletPresenter callback;

    public TextView titleView;
    public TextView subtitleView;

    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;
    public int position;
    public int sourceIndex;
    public long lastClickTime = 0L;


    public Zs0View(Context context, StoreTempletPresenter callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
        initData();
        initClickListener();
    }

    public final void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        this.setLinearMode(2);
        this.setLinearWidth(100);
        this.setLinearHeight(55);
        this.setBackgroundResource(R.drawable.img_store_index_hrss_bg);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(context).inflate(R.layout.view_store_content_item_zs0, this);
        titleView = view.findViewById(R.id.tv_hot_title);
        subtitleView = view.findViewById(R.id.tv_hot_subtitle);
    }

    public final void initData() {

    }

    /**
     * Either argument null returns early, leaving text, colour and stored fields from the previous
     * bind.
     */
    public void bindData(TempletInfo firstTempletInfo, SubTempletInfo subTempletInfo, int position, int sourceIndex) {
        if (firstTempletInfo == null || subTempletInfo == null) {
            return;
        }
        this.templetInfo = firstTempletInfo;
        this.position = position;
        this.sourceIndex = sourceIndex;
        this.subTempletInfo = subTempletInfo;
        titleView.setText(subTempletInfo.title);
        subtitleView.setText(subTempletInfo.subtitle);
        // Without a colour string the title keeps its current colour, possibly one set by an
        // earlier bind; Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        if (!TextUtils.isEmpty(subTempletInfo.titlecolor)) {
            titleView.setTextColor(Color.parseColor(subTempletInfo.titlecolor));
        }
    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Uses a 500 ms window, and lastClickTime moves only when an entry is bound, so
                // clicks before any bind never start a window.
                long clickTime = System.currentTimeMillis();
                // ignore repeated clicks within half a second
                if ((clickTime - lastClickTime) > 500L) {

                    if (subTempletInfo != null) {
                        lastClickTime = clickTime;

                        // The three presenter calls run in this order on each accepted click, all
                        // with the template and entry stored by the last bind.
                        callback.reportExposure(27, 1001, templetInfo, subTempletInfo.id);
                        callback.openTwoLevelList(subTempletInfo.title, subTempletInfo.id, subTempletInfo.tabId);
                        callback.logBookEvent(templetInfo, position, subTempletInfo, sourceIndex, "");

                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, so a view attached again after detaching calls reportExposure
        // again.
        reportExposure();
    }


    /**
     * Skips when there is no presenter or no bound entry, or when callback.isNscChannel() is true;
     * otherwise it sets the entry's common type to "9" before logClickEvent, changing the entry
     * object itself.
     */
    public final void reportExposure() {
        if (callback == null) {
            return;
        }
        if (subTempletInfo == null) {
            return;
        }
        if (callback.isNscChannel()) {
            return;
        }

        subTempletInfo.setCommonType("9");
        callback.logClickEvent(templetInfo, position, subTempletInfo, sourceIndex);
    }

}
