/*
 * Shows an image-based retention pop-up on the recharge list. bindData loads the image, records an
 * exposure event and stores the ids that the click handler reuses for its own events. Tapping the
 * image logs a click, routes through ActionRouter.openSign and hides the view, while tapping close
 * only hides it. Both paths restore a white status bar with dark text when an ImmersionBar was
 * supplied.
 */
package com.tormedex.view.recharge.wlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;

import com.tormedex.view.AdapterImageView;
import com.gyf.barlibrary.ImmersionBar;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.jsbridge.ActionRouter;

import app.core.TimeUtils;
import app.core.ImageLoader2;
import app.core.ImmersionHelper;

public class RechargeWlUrlView extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public AdapterImageView adImageView;
    public ImageView closeView;
    public String sourceId;
    public String channelId;
    public String extraData;
    public String modelId;
    public String positionId;
    public ImmersionBar immersionBar;
    /**
     * Time of the last handled click in ms. It starts at 0, so the first click always passes the
     * debounce check.
     */
    public long lastClickTime = 0;

    public RechargeWlUrlView(Context context) {
        this(context, null);
    }

    public RechargeWlUrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setClickListeners();
    }

    public final void initData() {

    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_recharge_wl_url, this);
        adImageView = view.findViewById(R.id.iv_rechagre_url);
        closeView = view.findViewById(R.id.iv_close_url);

    }

    /**
     * Should run before any click, because onClick logs with the fields set here, and until then
     * they are null.
     */
    public void bindData(String imageUrl, String sourceId, String modelId,
                         String channelId, String event, String positionId) {
        this.modelId = modelId;
        this.channelId = channelId;
        // The event argument is kept as extraData and sent as the last field of both the exposure
        // and the click logs.
        this.extraData = event;
        this.sourceId = sourceId;
        this.positionId = positionId;
        ImageLoader2.getInstance().loadUrlDefault(context, adImageView, imageUrl);
        StatisticsManager.getInstance().logEvent(
                "cz", "1",
                "cz", "充值列表", "0",
                "czwltc", "style1", "0",
                sourceId, "充值挽留弹窗", "",
                "1", TimeUtils.getCurrentTime(), channelId, event);

        EventTracker.trackEvent("曝光", "充值挽留弹窗", modelId, positionId, positionId,
                "", "", "充值列表", channelId, event);

    }

    public final void setClickListeners() {
        // A listener on the root makes the whole overlay clickable, so taps on its background are
        // consumed instead of reaching views beneath; those taps land in the default branch.
        setOnClickListener(this);
        closeView.setOnClickListener(this);
        adImageView.setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 进行点击事件的双击处理
        long currentClickTime = System.currentTimeMillis();
        // Clicks within 500 ms of the last handled one are skipped. lastClickTime only advances
        // inside this block, so a rapid series is measured from the last accepted click.
        if ((currentClickTime - lastClickTime) >= 500) {

            switch (v.getId()) {
                case R.id.iv_rechagre_url:
                    StatisticsManager.getInstance().logEvent(
                            "cz", "2",
                            "cz", "充值列表", "0",
                            "czwltc", "style1", "0",
                            sourceId, "充值挽留弹窗", "",
                            "1", TimeUtils.getCurrentTime(), channelId, extraData);
                    EventTracker.updateChannelSourceName("充值列表 充值挽留弹窗");

                    // 广告地址跳转
                    ActionRouter.getInstance().openSign(context);

                    EventTracker.trackEvent("点击", "充值挽留弹窗", modelId, positionId, positionId,
                            "", "", "充值列表", channelId, extraData);

                    if (immersionBar != null) {
                        ImmersionHelper.setStatusBarColor(immersionBar, R.color.color_ffffff);
                        ImmersionHelper.setStatusBarDarkFont(immersionBar, true);
                    }
                    // The view is only hidden, so it and its bound fields stay in place.
                    this.setVisibility(GONE);

                    break;
                case R.id.iv_close_url:
                    if (immersionBar != null) {
                        ImmersionHelper.setStatusBarColor(immersionBar, R.color.color_ffffff);
                        ImmersionHelper.setStatusBarDarkFont(immersionBar, true);
                    }
                    this.setVisibility(GONE);

                default:
                    break;

            }
            //最后赋值
            lastClickTime = currentClickTime;
        }
        // Runs for every click, including those skipped by the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Optional; while it is null, closing leaves the status bar unchanged.
     */
    public void setImmersionBar(ImmersionBar immersionBar) {
        this.immersionBar = immersionBar;
    }


}
