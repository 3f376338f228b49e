/*
 * Shows one category entry in a store grid as an image, a title and an optional corner label, and
 * turns taps into a store action plus an exposure report. The constructor inflates the layout and
 * installs the click handler. bind later fills the fields that handler reads, so taps before bind
 * do nothing. Padding depends on the entry's index within the set, giving the grid spacing above
 * the first five entries and below the rest.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class Fl1View extends RelativeLayout {

    public ImageView imageView;
    public TextView titleView;
    public TextView subscriptView;
    public SubTempletInfo subTemplet;
    public StoreTempletPresenter tracker;
    public TempletInfo templetInfo;
    public int position;
    public int index;
    /**
     * Time of the last tap in milliseconds, updated on every tap whether or not it was acted on.
     */
    public long lastClickTime = 0L;


    public Fl1View(Context context) {
        this(context, null);
    }

    public Fl1View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initData();
        initClickListener();
    }

    public final void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_store_fl_fl1_item, this);
        imageView = rootView.findViewById(R.id.imageView);
        titleView = rootView.findViewById(R.id.textview_title);
        subscriptView = rootView.findViewById(R.id.textview_subscript);
    }

    public final void initData() {
    }


    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Besides the time window, a tap acts only after bind has supplied both the entry
                // and the presenter.
                long mCurTime = System.currentTimeMillis();
                // 500ms 内的重复点击不处理
                if ((mCurTime - lastClickTime) > 500L && subTemplet != null && tracker != null) {
                    tracker.handleActionType(subTemplet.action, subTemplet.type, subTemplet.title, "分类");
                    // The exposure report also needs the parent template; without it only the
                    // action runs.
                    if (templetInfo != null) {
                        tracker.exposeWithOverrides(templetInfo, position, subTemplet, index, "分类", templetInfo.type);
                    }
                }
                // This is updated even for ignored taps, so taps that keep coming less than 500 ms
                // apart keep being ignored.
                lastClickTime = mCurTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bind(StoreTempletPresenter tracker, SubTempletInfo subTemplet, TempletInfo templetInfo, int index, int position, int size) {
        this.templetInfo = templetInfo;
        this.position = position;
        this.index = index;

        // With more than five entries, the first five get top padding and the rest get bottom
        // padding: with size 8, indexes 0 to 4 pad the top and 5 to 7 pad the bottom. Five or
        // fewer entries pad both top and bottom.
        int padding16 = DensityUtils.dpToPx(getContext(), 16);
        if (size > 5) {
            if (index < 5) {
                //前5个设置paddingTop
                setPadding(0, padding16, 0, 0);
            } else {
                //其余设置paddingBottom
                setPadding(0, 0, 0, padding16);
            }
        } else {
            setPadding(0, padding16, 0, padding16);
        }

        this.tracker = tracker;
        this.subTemplet = subTemplet;
        titleView.setText(subTemplet.title);
        if (!TextUtils.isEmpty(subTemplet.subscript)) {
            subscriptView.setText(subTemplet.subscript);
            subscriptView.setVisibility(View.VISIBLE);
        } else {
            subscriptView.setVisibility(View.GONE);
        }

        // Only the first image URL is used. A null or empty list, or an empty URL, skips loading
        // and leaves whatever image the view already showed.
        ArrayList<String> imageUrls = subTemplet.img_url;
        String imageUrl = "";
        if (imageUrls != null && imageUrls.size() > 0) {
            imageUrl = subTemplet.img_url.get(0);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader2.getInstance().loadUrl(getContext(), imageView, imageUrl, -10);
        }
    }


}
