/*
 * A title row whose "more" text is the only tappable part: a tap reports an exposure with the
 * stored indices and then hands the bound action to the presenter. Nothing in this class assigns
 * templetInfo, presenter, index or subIndex, so they must be set on the instance before a tap.
 * Until templetInfo is set, a tap only updates the throttle time and analytics.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SjTitleWhitMoreView extends RelativeLayout {

    public long lastClickTime = 0;
    public Context context;
    public TempletInfo templetInfo;
    public TextView moreText;
    public StoreTempletPresenter presenter;
    public int index;
    public int subIndex;

    public SjTitleWhitMoreView(Context context, AttributeSet atts) {
        super(context, atts);
        this.context = context;
        // initView must run before initClickListener because the listener is attached to moreText,
        // which initView looks up.
        initView();
        setupExtras();
        initClickListener();
    }

    public final void initClickListener() {
        moreText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Taps within 500 ms of the last accepted one are ignored.
                if (currentTime - lastClickTime > 500) {
                    if (templetInfo != null) {
                        // The exposure report is sent before the action is handled, with subIndex
                        // passed first and index second.
                        presenter.reportExposure(subIndex, index, templetInfo, "");
                        presenter.handleAction(templetInfo.action, templetInfo.title, "");

                    }
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void initView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_custom_title2, this);
        TextView titleText = view.findViewById(R.id.textview_name);

        moreText = (TextView) view.findViewById(R.id.textview_moreArrow);
    }

    public final void setupExtras() {

    }

}
