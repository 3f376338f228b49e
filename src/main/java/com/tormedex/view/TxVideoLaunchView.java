/*
 * Builds a fixed-size horizontal bar from an inflated layout and routes its clicks. The text and
 * the icon both fire an ACTION_VIEW intent for a fixed custom-scheme URI and then log a launch
 * event. The close icon logs a close event and posts message 450002 on the event bus for the bar's
 * host. Every click, whichever view it came from, is also passed to the click-tracking helper.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;

public class TxVideoLaunchView extends LinearLayout implements View.OnClickListener {

    public ImageView launchIcon;
    public ImageView closeIcon;
    public TextView launchText;

    public TxVideoLaunchView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        // The size is fixed in dp and converted to pixels for the current screen density; at a
        // density of 3 the bar is 390x84 px.
        setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 130), DensityUtils.dpToPx(getContext(), 28)));
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tx_video_launch, this);
        setBackgroundResource(R.drawable.shape_tx_video_launch);
        launchText = findViewById(R.id.tv_video_back);
        launchIcon = findViewById(R.id.iv_video_back);
        closeIcon = findViewById(R.id.iv_video_close);

        launchText.setOnClickListener(this);
        launchIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_video_back:
            case R.id.iv_video_back:
                // Starting the activity throws when nothing on the device handles the URI. The
                // exception is only logged, so the launch event below is still recorded.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("tenvideo2://?action=66&from=YOUR_FROM_ID");
                    intent.setData(content_url);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                StatisticsManager.getInstance().logEvent("tx_video_launch", "tv_video_back", null, null, null);
                break;
            case R.id.iv_video_close:
                StatisticsManager.getInstance().logEvent("tx_video_launch", "tv_video_close", null, null, null);
                EventBusUtils.sendMessage(450002);
                break;
            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
