/*
 * Shows one benefit tile with an icon, a title and a subtitle taken from a bound VipQyInfo. A
 * click hands the item to the presenter when it has an action URL, and otherwise shows its
 * actionMsg as a toast. The constructor inflates the layout and installs the click listener.
 * bindData and setVipPresenter must both run before a click has any effect.
 */
package com.tormedex.view.vip;

import app.core.ImageLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.VipPresenter2;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.VipQyInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget.ToastUtils;

public class VipQyItemView extends LinearLayout {

    public Context context;
    public ImageView iconView;
    public TextView titleView, subTitleView;

    public VipQyInfo info;

    public VipPresenter2 presenter;

    public long lastClickTime = 0L;


    public VipQyItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
        initEvents();
        initClickListener();
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        // Sets 18 dp of padding on the left and right, 10 dp on top and none at the bottom, each
        // converted to pixels for the device.
        int padding = DensityUtils.dpToPx(context, 18);
        setPadding(padding, DensityUtils.dpToPx(context, 10), padding, 0);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Inflating with this view as the root attaches the layout's children here, so the lookups
        // below search inside this tile.
        View view = LayoutInflater.from(context).inflate(2131493956, this);
        iconView = view.findViewById(2131297148);
        titleView = view.findViewById(2131298575);
        subTitleView = view.findViewById(2131298568);
    }

    public void setVipPresenter(VipPresenter2 presenter) {
        this.presenter = presenter;
    }

    public final void initEvents() {
    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // ignore clicks within 500 ms of the last handled one
                if ((time - lastClickTime) > 500L) {
                    // A click before both bindData and setVipPresenter have run does nothing, but
                    // it still counts for the time check.
                    if (info != null && presenter != null) {
                        if (!TextUtils.isEmpty(info.actionUrl)) {
                            presenter.openVipRights(info);
                        } else {
                            ToastUtils.showShortGravity(info.actionMsg);
                        }
                    }
                    // The time is recorded even when nothing was opened. For example, if a click
                    // is handled at 10,000 ms, a click at 10,300 ms is dropped and one at 10,600
                    // ms is handled.
                    lastClickTime = time;
                }
                // Analytics tracking runs on every click, including clicks dropped by the time
                // check.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Keeps the bean so the click handler acts on the item now shown. info must be non-null; the
     * adapter never passes a null entry.
     */
    public void bindData(VipQyInfo info) {
        this.info = info;
        titleView.setText(info.title);
        subTitleView.setText(info.subTitle);
        ImageLoader2.getInstance().loadUrl(context, iconView, info.url, -10);
    }
}
