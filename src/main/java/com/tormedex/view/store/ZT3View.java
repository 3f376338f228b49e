/*
 * Shows the image of a template's first sub-template as a full-width special-topic slot and runs
 * that item's action on tap. bind keeps the template, position and list type for the click
 * handler, which navigates through the presenter and then reports an exposure. Taps closer than
 * one second apart are ignored.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 专题运营位图片模型，展示模板第一项的图片
 */

public class ZT3View extends LinearLayout {

    public ImageView imageView;
    public Context context;
    public StoreTempletPresenter presenter;
    public SubTempletInfo subTempletInfo;
    public int position;
    public int listType;
    public TempletInfo templetInfo;
    public long lastClickTime = 0;

    public ZT3View(Context context, StoreTempletPresenter presenter) {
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
        // Padding is 20dp on the left and right, 16dp on top, and 9dp at the bottom.
        int padding = DensityUtils.dpToPx(context, 20);
        int paddingH = DensityUtils.dpToPx(context, 16);
        int paddingF = DensityUtils.dpToPx(context, 9);
        setPadding(padding, paddingH, padding, paddingF);


        View view = LayoutInflater.from(context).inflate(R.layout.zt3_view_store_item, this);
        imageView = view.findViewById(R.id.imageview_icon);
    }

    public final void setupListeners() {

    }

    public void bind(TempletInfo info, int position, int listType) {
        // A null template or a null item list leaves the view and its stored state as they were.
        if (info != null && info.items != null) {


            this.templetInfo = info;

            this.position = position;
            this.listType = listType;

            // With an empty list, subTempletInfo is not cleared, so it keeps the item from an
            // earlier bind and clicks still act on it.
            if (info.items.size() > 0) {
                this.subTempletInfo = info.items.get(0);
            }

            // When there is no usable URL, an empty string is passed to loadUrlDefault.
            String url = "";
            if (this.subTempletInfo != null && this.subTempletInfo.img_url != null && this.subTempletInfo.img_url.size() > 0) {
                url = this.subTempletInfo.img_url.get(0);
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
                // Clicks are debounced by 1000ms. The timestamp is updated whether or not an item
                // is bound.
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
