/*
 * Shows one banner image for a template entry chosen by the caller and, on tap, hands that entry's
 * action and its position to the StoreTempletPresenter given at construction. bindData receives
 * the entry directly rather than reading the template's item list. Fields set by bindData are read
 * later by the click listener, and context is stored before initView because inflation needs it.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.presenter.StoreTempletPresenter;

import com.tormedex.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ZT7View extends LinearLayout {
    public ImageView imageView;

    public Context context;
    public int sourceIndex;
    public int position;
    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;

    public StoreTempletPresenter callback;
    public long lastClickTime = 0L;


    public ZT7View(Context context, StoreTempletPresenter callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
        initData();
        initClickListener();
    }


    /**
     * If either argument is null the view keeps its previous bind, including the image already
     * loaded.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int position, int sourceIndex) {
        if (templetInfo == null || subTempletInfo == null) {
            return;
        }
        this.position = position;
        this.sourceIndex = sourceIndex;
        this.templetInfo = templetInfo;
        this.subTempletInfo = subTempletInfo;
        // First image URL of the entry, or the empty string when the list is missing or empty; the
        // loader is called either way.
        String url = "";
        if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
            url = subTempletInfo.img_url.get(0);
        }
        ImageLoader2.getInstance().loadUrlDefault(context, imageView, url);
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_store_content_item_zt7, this);
        imageView = view.findViewById(R.id.iv_image);

    }

    public final void initData() {

    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The one-second window counts from the last accepted click: a click at 1800 ms
                // after an accepted one at 1000 ms differs by 800 and is ignored without moving
                // lastClickTime.
                long clickTime = System.currentTimeMillis();
                // ignore repeated clicks within one second
                if ((clickTime - lastClickTime) > 1000L) {
                    if (subTempletInfo != null) {
                        callback.handleActionType(subTempletInfo.action, subTempletInfo.type, subTempletInfo.title, "专题运营位");
                        if (templetInfo != null) {
                            callback.exposeWithOverrides(templetInfo, sourceIndex, subTempletInfo, position, "专题运营位", templetInfo.type);
                        }

                    }
                    lastClickTime = clickTime;
                }
                // Analytics tracking runs on every click, dropped or not.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
