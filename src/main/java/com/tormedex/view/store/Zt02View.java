/*
 * Shows a horizontal card with cover image, title, subtitle and optional subscript for one
 * template entry, falling back to fixed placeholder text and a bundled drawable when the entry has
 * no title. On tap it passes the template and entry to callback.exposeWithOverrides and then the
 * entry's action to callback.handleActionType. The listener is installed before callback is
 * assigned in the constructor, which works because the listener reads the field only when a click
 * happens.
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

public class Zt02View extends LinearLayout {
    public ImageView imageView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView subscriptView;

    public Context context;
    public int sourceIndex;
    public int position;
    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;

    public StoreTempletPresenter callback;
    public long lastClickTime = 0L;

    public Zt02View(Context context, StoreTempletPresenter callback) {
        super(context);
        this.context = context;
        initView();
        initData();
        initClickListener();
        this.callback = callback;
    }

    /**
     * Arguments are stored as given, even null; hasTitle then chooses between the entry's own
     * content and the placeholders.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int position, int sourceIndex) {

        this.subTempletInfo = subTempletInfo;
        this.templetInfo = templetInfo;
        this.position = position;
        this.sourceIndex = sourceIndex;
        String url = "";
        if (hasTitle(subTempletInfo)) {
            titleView.setText(subTempletInfo.title);
            subtitleView.setText(subTempletInfo.subtitle);
            // The subscript is shown only for non-empty text; otherwise it is hidden with GONE so
            // it takes no space.
            if (!TextUtils.isEmpty(subTempletInfo.subscript)) {
                subscriptView.setText(subTempletInfo.subscript);
                subscriptView.setVisibility(View.VISIBLE);
            } else {
                subscriptView.setVisibility(GONE);
            }
            // When the entry has no image URL or the URL is empty, no load starts and the image
            // view keeps whatever it showed before.
            if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
                url = subTempletInfo.img_url.get(0);
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader2.getInstance().loadUrl(context, imageView, url, -10);
                }
            }

        } else {
            // placeholder content when no data is given
            titleView.setText("热血都市");
            subtitleView.setText("爽文神作畅读到底");
            subscriptView.setText("等你来看");
            subscriptView.setVisibility(View.VISIBLE);
            // The placeholders are display only: the stored entry is unchanged, so a tap acts on
            // that entry if it is non-null, even without a title.
            imageView.setImageResource(R.drawable.ic_store_content_item_gender_male);
        }
    }

    /**
     * True only for a non-null entry whose title is neither null nor empty; an entry with only a
     * subtitle or image still gets placeholders.
     */
    public boolean hasTitle(SubTempletInfo subTempletInfo) {

        if (subTempletInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(subTempletInfo.title)) {
            return false;
        }

        return true;
    }

    public final void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.img_store_book_item_bg);
        View view = LayoutInflater.from(context).inflate(R.layout.view_store_content_item_zt02, this);
        titleView = view.findViewById(R.id.tv_cover_title);
        ViewUtils2.applyTextStyle(titleView);
        subscriptView = view.findViewById(R.id.tv_cover_subscript);
        subtitleView = view.findViewById(R.id.tv_cover_typename);
        imageView = view.findViewById(R.id.iv_cover_icon);

    }

    public final void initData() {

    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Both presenter calls happen only for a bound entry, exposeWithOverrides first
                // and only when a template is stored; lastClickTime moves on every accepted click,
                // so a click 900 ms later is ignored whether or not anything was bound.
                long clickTime = System.currentTimeMillis();
                // ignore repeated clicks within one second
                if ((clickTime - lastClickTime) > 1000L) {
                    if (subTempletInfo != null) {
                        if (templetInfo != null) {
                            callback.exposeWithOverrides(templetInfo, sourceIndex, subTempletInfo, position, "专题运营位", templetInfo.type);
                        }
                        callback.handleActionType(subTempletInfo.action, subTempletInfo.type, subTempletInfo.title, "专题运营位");
                    }
                    lastClickTime = clickTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
