/*
 * Shows one store tile with a title, subtitle and image, and passes taps on it to the shared
 * presenter. The constructor builds a vertical layout and a click listener. bind stores the
 * template, item and indices that the listener reads, then fills the views. An item without a
 * title falls back to built-in text and images for index 0 or 1.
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

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class Zt8View extends LinearLayout {

    public SubTempletInfo subTemplet;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView imageView;
    public int position;
    public TempletInfo templet;
    public long lastClickTime = 0;
    public int columnIndex;
    public Context context;

    public StoreTempletPresenter clickHandler;
    public Zt8View(Context context, StoreTempletPresenter clickHandler) {
        super(context);
        this.context = context;
        initViews();
        initPlaceholder();
        setupClick();
        // The listener reads clickHandler only at tap time, so setting it after setupClick is
        // enough.
        this.clickHandler = clickHandler;
    }

    public void bind(TempletInfo templet, SubTempletInfo subTemplet, int index, int columnIndex) {
        this.subTemplet = subTemplet;
        this.templet = templet;
        this.position = index;
        this.columnIndex = columnIndex;
        // hasTitle checks for null itself, so a null subTemplet reaches the fallback branch
        // without being dereferenced.
        if (hasTitle(subTemplet)) {
            titleView.setText(subTemplet.title);
            subtitleView.setText(subTemplet.subtitle);
            String url = subTemplet.img_url != null && subTemplet.img_url.size() > 0 ? subTemplet.img_url.get(0) : "";
            // An empty URL skips loading, so the image from an earlier bind stays.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader2.getInstance().loadUrl(context, imageView, url, -10);
            }
        } else {
            // Fallback content exists only for indices 0 and 1. Any other index keeps the texts
            // and image from the previous bind.
            if (index == 0) {
                titleView.setText("古今言情");
                subtitleView.setText("浓情蜜意久久回味");
                imageView.setImageResource(2131232311);

            } else if (index == 1) {
                titleView.setText("开启主编精品推荐");
                subtitleView.setText("全站精品书籍全搜罗");
                imageView.setImageResource(2131232312);
            }
        }
    }

    public final void setupClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {


                long currentTime = System.currentTimeMillis();
                // ignore repeated clicks within one second
                if (currentTime - lastClickTime > 1000) {
                    if (subTemplet != null) {
                        clickHandler.handleActionType(subTemplet.action, subTemplet.type, subTemplet.title, "专题运营位");

                        if (templet != null) {
                            clickHandler.exposeWithOverrides(templet, columnIndex, subTemplet, position, "专题运营位", templet.type);
                        }
                    }
                    // Only accepted taps move the timestamp, so each one-second window starts from
                    // the last accepted tap.
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    public boolean hasTitle(SubTempletInfo mSubTemplet) {
        return mSubTemplet != null && !TextUtils.isEmpty(mSubTemplet.title);
    }

    public final void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);

        this.setBackgroundResource(2131231036);
        View view = LayoutInflater.from(context).inflate(2131493967, this);
        titleView = view.findViewById(2131298593);
        // Only the title gets the shared text style, and the subtitle keeps its layout style.
        ViewUtils2.applyTextStyle(titleView);
        subtitleView = view.findViewById(2131298592);
        imageView = view.findViewById(2131297076);
    }

    public final void initPlaceholder() {

    }
}
