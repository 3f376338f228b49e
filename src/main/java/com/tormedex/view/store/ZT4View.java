/*
 * Shows the image of a single sub-template as a special-topic slot and runs its action on tap; the
 * caller chooses which sub-template to show. bind keeps the template, item, position and list type
 * for the click handler. The handler navigates through the presenter and then reports an exposure.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.presenter.StoreTempletPresenter;

import com.tormedex.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 专题运营位图片模型，展示传入子项的图片
 */

public class ZT4View extends LinearLayout {

    public ImageView imageView;
    public Context context;
    public StoreTempletPresenter presenter;
    public SubTempletInfo subTempletInfo;
    public int position;
    public TempletInfo templetInfo;
    public long lastClickTime = 0;
    public int listType;

    public ZT4View(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;

        initView();
        setupListeners();
        setupClick();
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        View aView = LayoutInflater.from(context).inflate(R.layout.zt4_view_store_item, this);
        imageView = aView.findViewById(R.id.imageview_icon);
    }

    public final void setupListeners() {

    }

    public void bind(TempletInfo info, SubTempletInfo subTempletInfo, int position, int listType) {
        // Both arguments must be non-null, or the call is ignored and the previous binding stays
        // in effect.
        if (info != null && subTempletInfo != null) {

            this.position = position;
            this.listType = listType;
            this.templetInfo = info;
            this.subTempletInfo = subTempletInfo;

            // An empty URL is passed on when the item has no image list or the list is empty.
            String url = "";
            if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
                url = subTempletInfo.img_url.get(0);
            }
            ImageLoader2.getInstance().loadUrlDefault(context, imageView, url);
        }

    }

    public final void setupClick() {
        setOnClickListener(new OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                // Taps within 1000ms of the last accepted one are dropped. A tap with no bound
                // item only updates the timestamp.
                if (nowTime - lastClickTime > 1000) {
                    if (subTempletInfo != null) {
                        presenter.handleActionType(subTempletInfo.action, subTempletInfo.type, subTempletInfo.title, "专题运营位");
                        if (templetInfo != null) {
                            presenter.exposeWithOverrides(templetInfo, listType, subTempletInfo, position, "专题运营位", templetInfo.type);
                        }
                    }
                    lastClickTime = nowTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
