/*
 * Shows one sized banner image from the first entry of a template and, on tap, hands that entry's
 * action and position to the StoreTempletPresenter given at construction. bindData takes the image
 * size from the entry, writing defaults of 360 by 130 into the entry when the server sent zero,
 * before starting the load. The click listener later reads the same fields bindData sets, so
 * context must be stored before initView, and initView must run before any bind.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.presenter.StoreTempletPresenter;

import com.tormedex.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ZT9View extends LinearLayout {
    public AdapterImageView imageView;

    public Context context;
    public int sourceIndex;
    public int position;
    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;

    public StoreTempletPresenter callback;
    public long lastClickTime = 0L;


    public ZT9View(Context context, StoreTempletPresenter callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
        initData();
        initClickListener();
    }


    public void bindData(TempletInfo templetInfo, int position, int sourceIndex) {
        if (templetInfo == null || templetInfo.items == null) {
            return;
        }
        this.position = position;
        this.sourceIndex = sourceIndex;
        this.templetInfo = templetInfo;
        // An empty item list leaves subTempletInfo as an earlier bind set it, and the code below
        // then uses that entry.
        if (templetInfo.items.size() > 0) {
            subTempletInfo = templetInfo.items.get(0);
        }
        if (subTempletInfo == null) {
            return;
        }

        // default image size when the server gives none
        if (subTempletInfo.imageWidth == 0) {
            subTempletInfo.imageWidth = 360;
        }
        if (subTempletInfo.imageHeight == 0) {
            subTempletInfo.imageHeight = 130;
        }
        // The defaults are written into the entry itself, so a width of 0 and a height of 200
        // become 360 and 200 here and stay so on any later read of that entry.
        imageView.setImageWidth(subTempletInfo.imageWidth);
        imageView.setImageHeight(subTempletInfo.imageHeight);

        String url = "";
        if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
            url = subTempletInfo.img_url.get(0);
        }
        ImageLoader2.getInstance().loadUrlDefault(context, imageView, url);
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_store_content_item_zt9, this);
        imageView = view.findViewById(R.id.iv_image);

    }

    public final void initData() {

    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A click 600 ms after the last accepted one is dropped and does not reset the
                // window; the first click always passes since lastClickTime starts at 0.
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
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
