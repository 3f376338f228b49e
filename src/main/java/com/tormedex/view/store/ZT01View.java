/*
 * Shows one special-topic slot with a title, subtitle, corner badge and image, and runs the slot's
 * action on tap. bind stores the sub-template along with its parent template, position and list
 * type. The click handler later reads these to navigate and then report an exposure through the
 * presenter. Without a title, the slot falls back to fixed promotional text and a bundled icon.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;
import app.core.ViewUtils2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 专题运营位模型：标题、副标题、角标和图片
 */

public class ZT01View extends LinearLayout {

    public TextView subscriptView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView imageView;
    public Context context;
    public StoreTempletPresenter presenter;
    public SubTempletInfo subTempletInfo;
    public int position;
    public TempletInfo templetInfo;
    public long lastClickTime = 0;
    public int listType;

    public ZT01View(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.context = context;
        initView();
        setupListeners();
        setupClick();

        // Assigned after setupClick, which works because the listener reads presenter only when a
        // click happens.
        this.presenter = presenter;
    }

    public void bind(TempletInfo info, SubTempletInfo subTempletInfo, int position, int listType) {
        this.subTempletInfo = subTempletInfo;
        this.templetInfo = info;
        this.position = position;
        this.listType = listType;

        // hasTitle decides the whole layout. A null sub-template or an empty title switches to the
        // fixed fallback text and icon below.
        if (hasTitle(subTempletInfo)) {
            titleView.setText(subTempletInfo.title);
            subtitleView.setText(subTempletInfo.subtitle);

            if (!TextUtils.isEmpty(subTempletInfo.subscript)) {
                subscriptView.setText(subTempletInfo.subscript);
                subscriptView.setVisibility(VISIBLE);
            } else {
                subscriptView.setVisibility(GONE);
            }

            String url = "";
            // The image is loaded only from a non-empty first URL; otherwise imageView keeps
            // whatever it last showed.
            if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
                url = subTempletInfo.img_url.get(0);
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader2.getInstance().loadUrl(context, imageView, url, -10);
                }
            }
        } else {
            titleView.setText("专属尊享");
            subtitleView.setText("精彩活动福利多多");
            subscriptView.setText("等你来看");
            subscriptView.setVisibility(VISIBLE);
            imageView.setImageResource(R.drawable.ic_zt01_default_right_icon);
        }
    }

    public boolean hasTitle(SubTempletInfo info) {
        return info != null && !TextUtils.isEmpty(info.title);
    }

    public final void setupClick() {
        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                // Taps within 1000ms of the previous accepted one are dropped. The time is updated
                // even when no sub-template is bound, so such a tap also starts a new window.
                if (nowTime - lastClickTime > 1000) {
                    if (subTempletInfo != null) {
                        // Navigation runs first, then the exposure report, which is sent only when
                        // the parent template is known.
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

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.selector_bg_store_templet_item);

        View view = LayoutInflater.from(context).inflate(R.layout.zt01_view_store_item, this);
        titleView = view.findViewById(R.id.zt01_textview_title);
        ViewUtils2.applyTextStyle(titleView);
        subscriptView = view.findViewById(R.id.zt01_textview_subscript);
        subtitleView = view.findViewById(R.id.zt01_textview_subtitle);
        imageView = view.findViewById(R.id.zt01_imageview_icon);
    }

    public final void setupListeners() {

    }
}
