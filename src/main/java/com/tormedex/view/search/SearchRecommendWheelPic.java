/*
 * A tile that shows one topic-recommendation item as a cover image with an optional tip label, and
 * turns a tap into navigation plus a search log event. Construction inflates the layout, looks up
 * the cover and tip views and installs the click listener. bindData then stores the item and its
 * position, and both the click handler and sendLog read that shared state. Until a non-null item
 * is bound, a tap only reaches the analytics helper. The position stays -1 until bound, and at -1
 * no log is sent.
 */
package com.tormedex.view.search;

import app.analytics.EventTracker;
import app.core.ImageLoader2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.search.SearchLog;
import com.tormedex.bean.search.SpecialRecommendItem;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 搜索推荐轮播图
 */

public class SearchRecommendWheelPic extends RelativeLayout {

    /**
     * Looked up once in initView and reused by every later bindData call.
     */
    public SelectableRoundedImageView coverView;
    public TextView tipView;
    /**
     * Last non-null item passed to bindData; the click listener reads it at tap time to choose a
     * destination.
     */
    public SpecialRecommendItem item;
    /**
     * 顺序
     */
    public int position = -1;

    public SearchRecommendWheelPic(Context context) {
        this(context, null);
    }

    public SearchRecommendWheelPic(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SearchRecommendWheelPic(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(attrs);
    }

    /**
     * Padding for 0.5 dp from DensityUtils; the int cast drops the fraction, so any result below 1
     * pixel becomes 0 and the tile gets no padding.
     */
    private int getCommonPadding() {
        return (int) DensityUtils.dpToPxFloat(getContext(), 0.5f);
    }

    /**
     * A null item returns at once and leaves the previous item, position, cover and tip untouched.
     */
    public void bindData(SpecialRecommendItem item, int position) {
        if (item == null) {
            return;
        }
        this.position = position;
        this.item = item;
        String coverimag = item.getCoverImg();
        ImageLoader2.getInstance().loadImageFromContext(getContext(), coverView, coverimag);
        // An empty or null tip uses INVISIBLE rather than GONE, so the label still takes its place
        // in layout.
        if (!TextUtils.isEmpty(item.getRecommendTips())) {
            tipView.setText(item.getRecommendTips());
            tipView.setVisibility(VISIBLE);
        } else {
            tipView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Sends only when bindData has set a position of 0 or more; the id is the column id or URL the
     * tap used, wrapped in a SearchLog with type specialrecommend and the bound position as index,
     * carried in a Bundle under the key searchlog.
     */
    public final void sendLog(String id) {
        if (position > -1) {
            SearchLog searchLog = new SearchLog();
            searchLog.id = id;
            searchLog.type = "specialrecommend";
            searchLog.index = position;

            Bundle bundle = new Bundle();
            bundle.putSerializable("searchlog", searchLog);
            EventBusUtils.sendMessage(500007, null, bundle);
        }
    }

    /**
     * Called once from initView; because the listener reads item when tapped, later bindData calls
     * change the destination without registering a new listener.
     */
    public final void setClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (item != null) {
                    String type = item.getType();
                    // Type 1 opens a two-level column page by column id and type 2 opens a detail
                    // page by URL; any other type, or an empty id or URL, does nothing beyond
                    // click tracking.
                    if ("1".equals(type)) {
                        String columnid = item.getColumnId();
                        if (!TextUtils.isEmpty(columnid)) {
                            sendLog(columnid);
                            // The cast requires the view's context to be an Activity; any other
                            // context throws ClassCastException here.
                            CommonTwoLevelActivity.launch((Activity) getContext(), item.getTitle(), columnid);

                        }
                    } else if ("2".equals(type)) {
                        String url = item.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            sendLog(url);
                            EventTracker.updateChannelSourceName("搜索页面 专题推荐图");
                            CenterDetailActivity.show(getContext(), url);
                        }
                    }
                }
                // Runs on every tap, whether or not a page was opened.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


    }

    /**
     * Fills the parent's width, wraps height and pads all sides equally, then inflates with
     * attachToRoot true so the layout's views become children of this view and findViewById can
     * reach them.
     */
    public final void initView(AttributeSet attrs) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(getCommonPadding(), getCommonPadding(), getCommonPadding(), getCommonPadding());
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_recommend_wheel_pic, this, true);
        coverView = findViewById(R.id.book_cover);
        tipView = findViewById(R.id.tv_recommendtips);
        // Must follow the findViewById calls only in that the listener reads fields, not views, so
        // its position here is not load-bearing.
        setClickListener();
    }

}
