/*
 * Shows one banner image from the first entry of a template and, on tap, hands that entry's action
 * and its bind position to the StoreTempletPresenter given at construction. The constructor stores
 * context before initView because inflation reads it, and initView must run before bindData so
 * imageView exists. The click listener reads the fields bindData fills, so a tap before any bind
 * only reaches the analytics call.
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

public class ZT6View extends LinearLayout {
    public ImageView imageView;

    public Context context;
    public int sourceIndex;
    public int position;
    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;

    public StoreTempletPresenter callback;
    public long lastClickTime = 0L;


    public ZT6View(Context context, StoreTempletPresenter callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
        initData();
        initClickListener();
    }


    /**
     * A null template or item list returns with no field changed; an empty list keeps whatever
     * subTempletInfo an earlier bind set.
     */
    public void bindData(TempletInfo templetInfo, int position, int sourceIndex) {
        if (templetInfo == null || templetInfo.items == null) {
            return;
        }
        this.position = position;
        this.sourceIndex = sourceIndex;
        this.templetInfo = templetInfo;
        if (templetInfo.items.size() > 0) {
            subTempletInfo = templetInfo.items.get(0);
        }
        // Stays empty when the entry has no image list or the list is empty, and the empty string
        // still goes to the loader.
        String url = "";
        if (subTempletInfo != null && subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
            url = subTempletInfo.img_url.get(0);
        }
		
        ImageLoader2.getInstance().loadUrlDefault(context, imageView, url);
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_store_content_item_zt6, this);
        imageView = view.findViewById(R.id.iv_image);

    }

    public final void initData() {

    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With the last accepted click at 4500 ms, a click at 5200 ms differs by 700, so
                // it is dropped and lastClickTime stays 4500; the first click always passes since
                // lastClickTime starts at 0.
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
                // Runs for dropped clicks too.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
