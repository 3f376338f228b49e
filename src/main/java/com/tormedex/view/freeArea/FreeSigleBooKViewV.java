/*
 * Shows one free-area book as a vertical card with a cover and a title, and passes taps and
 * exposure logging to a TempletPresenter. The constructor inflates the layout and attaches a
 * debounced click listener. bindData then stores the item, its parent template, the position and
 * the type, which the click handler and reportExposure both read back. The presenter must be set
 * through setTempletPresenter before a bound card is tapped, because the click path calls it
 * without a null check, while reportExposure just returns when it is missing.
 */
package com.tormedex.view.freeArea;

import app.core.ImageLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.TempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 免费专区单本书视图
 */
public class FreeSigleBooKViewV extends LinearLayout {

    /**
     * Time in milliseconds of the last accepted tap; starting at 0 lets the first tap always pass
     * the 500 ms check.
     */
    public long lastClickTime;
    public TextView titleView;
    public SubTempletInfo subInfo;
    public TempletPresenter presenter;
    public TempletInfo templetInfo;
    public ImageView coverView;
    public int position;
    public int type;

    public FreeSigleBooKViewV(Context context) {
        this(context, null);
    }

    public FreeSigleBooKViewV(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastClickTime = 0;

        initViews();
        initExtra();
        initClickListener();
    }

    /**
     * 绑定数据.
     *
     * @param item         SubTempletInfo
     * @param templetInfo  TempletInfo
     * @param isSingleBook boolean
     * @param lastPosition int
     * @param position     int
     * @param type         int
     */
    public void bindData(SubTempletInfo item, TempletInfo templetInfo, boolean isSingleBook, int lastPosition, int position, int type) {
        // The click handler and reportExposure read these fields later, so they must be set before
        // the view is attached or tapped.
        this.templetInfo = templetInfo;
        this.position = position;
        this.type = type;
        this.subInfo = item;
        titleView.setText(item.title);
        String imgUrl = "";
        // Only the first URL of the image list is used; a null or empty list leaves imgUrl empty
        // and the cover load is skipped.
        if (item.img_url != null && item.img_url.size() > 0) {
            imgUrl = item.img_url.get(0);
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader2.getInstance().loadUrl(getContext(), coverView, imgUrl, -10);
        }
    }


    public final void initClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // 防止快速重复点击
                if (currentTimeMillis - lastClickTime > 500) {
                    if (subInfo != null) {
                        lastClickTime = currentTimeMillis;
                        presenter.setClickedId(subInfo.id);
                        presenter.onItemClick(templetInfo, position, subInfo, type, "");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public TempletPresenter getTempletPresenter() {
        return presenter;
    }

    public void setTempletPresenter(TempletPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Logs one exposure for the bound item and returns early when no presenter or item is set or
     * the presenter asks to skip; the item's common type is set to "3" just before logging.
     */
    public final void reportExposure() {
        if (presenter == null) {
            return;
        }
        if (subInfo == null) {
            return;
        }
        if (presenter.shouldSkipExposure()) {
            return;
        }
        subInfo.setCommonType("3");
        presenter.logExposure(templetInfo, position, subInfo, type);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure is reported on every attach to a window, so a view that is detached and
        // attached again logs again.
        reportExposure();
    }

    public final void initExtra() {

    }

    public final void initViews() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_white);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_free_store_sigle_book_v, this);

        coverView = (ImageView) findViewById(R.id.imageview_sigleBook_item);;
        titleView = findViewById(R.id.textview_sigleBook_item);
    }

}
