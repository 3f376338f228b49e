/*
 * Shows a single topic banner image that opens its item through a TempletPresenter when tapped and
 * logs an exposure when attached. Only the constructor that takes a presenter stores the presenter
 * and context, inflates the layout and attaches the tap listener to the image. bindData then fills
 * in the item, template, position and type that the tap handler and reportExposure read.
 */
package com.tormedex.view.freeArea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.core.ImageLoader2;
import app.presenter.TempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 单建专题样式
 *
 */
public class FreeZtView extends LinearLayout {

    public ImageView imageView;
    public SubTempletInfo subInfo;
    public TempletPresenter presenter;
    /**
     * Context kept from the presenter constructor and passed to the image loader in bindData.
     */
    public Context context;
    public TempletInfo templetInfo;
    public int type;
    public int position;

    public FreeZtView(Context context) {
        super(context);
    }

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

    public final void initClickListener() {
        // Only the image reacts to taps; before the item click is passed on, the presenter is
        // given the item's action, type and title.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                presenter.setActionInfo(subInfo.action, subInfo.type, subInfo.title);
                presenter.onItemClick(templetInfo, position, subInfo, type, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public final void initView(Context context) {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View parentView = LayoutInflater.from(context).inflate(R.layout.view_free_store_zt, this, true);
        imageView = parentView.findViewById(R.id.imageview_zhuanti_item);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching triggers reportExposure, which logs only when a presenter and an item are set
        // and the presenter does not ask to skip.
        reportExposure();
    }

    public void bindData(TempletInfo templetInfo, SubTempletInfo item, int position, int type) {
        // A null item returns at once, and state is only updated when the item has at least one
        // image URL; otherwise the view keeps whatever it was bound to before.
        if (item == null) {
            return;
        }
        if (item.img_url != null && item.img_url.size() > 0) {
            this.subInfo = item;
            this.position = position;
            this.templetInfo = templetInfo;
            this.type = type;
            // The first URL is loaded, with a default drawable resource passed to the loader.
            ImageLoader2.getInstance().loadUrl(context, imageView,
                    item.img_url.get(0), R.drawable.bg_default_shape_e0);
        }
    }

    public FreeZtView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeZtView(Context context, TempletPresenter presenter) {
        super(context);
        this.presenter = presenter;
        this.context = context;
        initView(context);
        initClickListener();
    }
}
