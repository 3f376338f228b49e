/*
 * Shows a row of up to three store images from one template and passes a tap on any of them to the
 * shared presenter. The constructor inflates the row and attaches one listener per image. bind
 * stores the template and its item list, which each listener reads through its fixed slot index.
 * All three listeners share one lastClickTime, so the throttle applies to the whole row.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class Zt5View extends LinearLayout {

    public List<SubTempletInfo> subTemplets;
    public long lastClickTime = 0;
    /**
     * Always three slots, filled in layout order. Both bind and setupClicks walk this array, so
     * its length caps how many items show.
     */
    public ImageView[] imageViews;
    public TempletInfo templet;
    public int columnIndex;
    public Context context;

    public StoreTempletPresenter clickHandler;

    public Zt5View(Context context, StoreTempletPresenter clickHandler) {
        super(context);
        this.context = context;
        this.clickHandler = clickHandler;
        initLayout();
        initPlaceholder();
        setupClicks();
    }

    public final void initLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        View view = LayoutInflater.from(this.context).inflate(2131493928, this);
        imageViews = new ImageView[3];
        imageViews[0] = (ImageView) view.findViewById(2131297069);
        imageViews[1] = (ImageView) view.findViewById(2131297070);
        imageViews[2] = (ImageView) view.findViewById(2131297071);
    }

    public final void initPlaceholder() {

    }

    public void bind(TempletInfo templet, int index, int columnIndex) {
        // A null templet returns before any field changes, so data from an earlier bind stays in
        // use for clicks.
        if (templet == null) {
            return;
        }
        this.columnIndex = columnIndex;
        this.templet = templet;
        subTemplets = templet.items;
        // With a null or empty item list nothing is touched, so the images keep the pictures and
        // visibility from the previous bind.
        if (subTemplets != null && subTemplets.size() > 0) {
            for (int i = 0; i < imageViews.length; i++) {
                // Slots past the end of the list are hidden. Example: two items show slots 0 and 1
                // and hide slot 2. Items after the third are never shown.
                if (i >= subTemplets.size()) {
                    imageViews[i].setVisibility(View.GONE);
                    continue;
                }
                SubTempletInfo subTemplet = subTemplets.get(i);
                if (subTemplet != null) {
                    String url = subTemplet.img_url != null && subTemplet.img_url.size() > 0 ? subTemplet.img_url.get(0) : "";
                    ImageLoader2.getInstance().loadUrlDefault(context, imageViews[i], url);
                    imageViews[i].setVisibility(View.VISIBLE);
                } else {
                    imageViews[i].setVisibility(View.GONE);
                }

            }
        }
    }

    public final void setupClicks() {

        for (int i = 0; i < imageViews.length; i++) {
            // Each listener gets its own copy of the slot number instead of sharing the loop
            // variable.
            final int position = i;
            imageViews[i].setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    // A hidden slot only reports the analytics click.
                    if (v.getVisibility() == View.GONE) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    long currentTime = System.currentTimeMillis();
                    // ignore repeated clicks within half a second
                    if (currentTime - lastClickTime > 500) {
                        // Stamped as soon as the tap is accepted, even if the slot turns out to
                        // have no item.
                        lastClickTime = currentTime;
                        // The list is read at tap time and may hold fewer than three items, so the
                        // slot index is checked against its size.
                        if (subTemplets != null && position < subTemplets.size()) {
                            SubTempletInfo subTemplet = subTemplets.get(position);
                            if (subTemplet != null) {
                                clickHandler.handleActionType(subTemplet.action, subTemplet.type, subTemplet.title, "专题运营位");

                                if (templet != null) {
                                    clickHandler.exposeWithOverrides(templet, columnIndex, subTemplet, position, "专题运营位", templet.type);
                                }
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
