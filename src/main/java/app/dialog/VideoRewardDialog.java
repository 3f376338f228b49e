/*
 * Bottom dialog offering rewarded-video ads. Tapping the tip text plays ad 29, whose reward grants
 * ad-free minutes. Tapping the entry plays ad 27, whose reward sends a reward request, and a
 * per-day counter in PrefsStore hides that entry once it reaches AdConfig.debugLevel. Every show()
 * reruns initData to refresh the text and entry visibility. playVideoAd debounces taps, shows a
 * loading dialog, loads the ad through CellRechargeRouter and reacts to its callbacks, sharing a
 * rewarded flag between onReward and onAdClose.
 */
package app.dialog;

import app.analytics.StatisticsManager;
import app.core.AdDialogHelper;
import app.core.CellRechargeRouter;
import app.core.PrefsStore;
import app.core.DeviceInfoUtils2;
import app.core.TimeUtils;
import app.reader.ApiUrls;
import app.widget.ToastUtils;

import android.graphics.Paint;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.ad.config.AdConfig;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.utils.ALog;
import com.tormedex.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.dialog.DialogRewardVideoClose;
import com.iss.app.AbsDialog;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoRewardDialog extends AbsDialog implements View.OnClickListener {

    public TextView tipText;
    public RelativeLayout videoEntry;
    public TextView detailLink;
    public ImageView closeButton;

    /**
     * Wall-clock time of the last accepted playVideoAd call; 0 lets the first tap through.
     */
    public long lastClickTime = 0L;

    public IssActivity activity;

    /**
     * Created on first use and then reused.
     */
    public DialogRewardVideoClose videoCloseDialog;

    public VideoRewardDialog(IssActivity activity) {
        super(activity, 2131821373);
        this.activity = activity;
        setContentView(2131493078);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = DeviceInfoUtils2.getScreenWidth(activity);
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(2131820798);
        }

        setProperty(1, 1);
    }

    public boolean canShowVideo() {
        // When the saved day, formatted as yyyyMMdd, is not today, today is saved and the count
        // reset, so the limit applies per calendar day.
        if (!TimeUtils.isToday(TimeUtils.format(PrefsStore.getInstance().getRewardVideoDay(), "yyyyMMdd"))) {
            PrefsStore.getInstance().saveRewardVideoDay();
            PrefsStore.getInstance().setRewardVideoCount(0);
        }
        // Example: with a limit of 3, counts 0 to 2 show the entry and 3 hides it.
        return PrefsStore.getInstance().getRewardVideoCount() < AdConfig.debugLevel;
    }

    @Override
    public void initData() {
        // The tip shows AdConfig.maxRetry, the same value grantAdFreeTime uses as minutes.
        tipText.setText(String.format(getContext().getString(2131755992), AdConfig.maxRetry));

        if (canShowVideo()) {
            videoEntry.setVisibility(View.VISIBLE);
        } else {
            videoEntry.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        closeButton = findViewById(R.id.iv_dia_pay_way_close);
        tipText = findViewById(R.id.tv_video_remove);
        videoEntry = findViewById(R.id.rl_get_video);
        detailLink = findViewById(R.id.tv_gotip_details);
        detailLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public final void grantAdFreeTime() {
        // Minutes become milliseconds, e.g. 30 gives 1,800,000; the start uses elapsedRealtime,
        // which counts from boot and ignores wall-clock changes.
        PrefsStore.getInstance().setAdCountdownMillis(AdConfig.maxRetry * 60 * 1000);
        PrefsStore.getInstance().setCountdownStartTime(SystemClock.elapsedRealtime());

        if (videoCloseDialog == null) {
            videoCloseDialog = new DialogRewardVideoClose(activity);
        }
        // Avoids showing the confirmation twice when it is still open.
        if (!videoCloseDialog.isShowing()) {
            videoCloseDialog.showWithMessage("您获得免" + AdConfig.maxRetry + "分钟广告特权");
        }

        // Only a ReaderActivity host is refreshed.
        if (activity instanceof ReaderActivity) {
            ((ReaderActivity) activity).refreshReader();
        }
    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(this);
        tipText.setOnClickListener(this);
        videoEntry.setOnClickListener(this);
        detailLink.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_dia_pay_way_close:
                this.dismiss();
                break;
            case R.id.tv_video_remove:
                // Ad 29 comes from the tip text.
                playVideoAd(29);
                break;
            case R.id.rl_get_video:
                // Ad 27 comes from the video entry.
                playVideoAd(27);
                break;
            case R.id.tv_gotip_details:
                CenterDetailActivity.show(activity, ApiUrls.getDetailUrl(), "");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        // initData runs before super.show() so visibility reflects the current day's count on
        // every show.
        initData();
        super.show();
    }

    public final void playVideoAd(final int adId) {
        long currentTime = System.currentTimeMillis();
        // Taps within one second of the last accepted one are ignored, e.g. a tap 800 ms later
        // does nothing and one 1200 ms later goes through.
        if (currentTime - lastClickTime > 1000) {
            activity.showDialog();
            CellRechargeRouter.loadRewardAd(activity, adId, new RewardVideoListener() {

                // Per-load flag, set by onReward and read by onAdClose.
                private boolean rewarded = false;

                @Override
                public void onLoad(String advId, int retcode) {
                    StatisticsManager.getInstance().logAdEvent("ad_pub", "0", advId, retcode + "", "" + 4);
                }

                @Override
                public void onVideoError(String advId, int errcode) {
                    activity.dissMissDialog();
                }

                @Override
                public void onError(String code, int retCode, String reason, String reason2) {
                    StatisticsManager.getInstance().logAdEvent("ad_pub", "5", code, retCode + "", "" + 4);
                    activity.dissMissDialog();
                }

                @Override
                public void onAdShow(String advId, int retcode) {
                    StatisticsManager.getInstance().logAdEvent("ad_pub", "1", advId, retcode + "", "" + 4);

                    ALog.debug("dev_", " onAdShow " + rewarded);
                    activity.dissMissDialog();
                    // The daily count rises when a retcode 27 ad is shown, whether or not it is
                    // watched to the end.
                    if (retcode == 27) {
                        int nextShowTimes = PrefsStore.getInstance().getRewardVideoCount() + 1;
                        PrefsStore.getInstance().setRewardVideoCount(nextShowTimes);
                    }
                }

                @Override
                public void onAdClose(String advId, int retcode) {

                    ALog.debug("dev_", " onAdClose " + rewarded);
                    if (rewarded) {
                        // Only retcode 29 grants ad-free time here; a retcode 27 reward is handled
                        // in onReward.
                        if (retcode == 29) grantAdFreeTime();   // 关广告
                    } else {   // 提示未看完视频 无法领取奖励
                        ToastUtils.showShortGravity("视频播放未完成，无法获取奖励，请重试");
                    }
                    // The dialog closes after any ad close, rewarded or not.
                    dismiss();
                }

                @Override
                public void onReward(String advId, int retcode) {
                    rewarded = true;

                    ALog.debug("dev_", " onReward " + rewarded);
                    // The retcode 27 request goes out as soon as the reward fires, before the ad
                    // closes.
                    if (retcode == 27) sendRewardRequest();
                }

                @Override
                public void onAdVideoBarClick(String advId, int retcode) {
                }

                @Override
                public void onLoaded(String advId, int retcode) {
                }
            });
            // Recorded only after the load starts.
            lastClickTime = currentTime;

            // 上报点击
            if (27 == adId) {
                StatisticsManager.getInstance().logEvent("gbggtc", "gbggdc_skd", "" + adId, null, null);
            } else {
                StatisticsManager.getInstance().logEvent("gbggtc", "gbggdc_mgg", "" + adId, null, null);
            }
        }
    }

    public final void sendRewardRequest() {
        // Sends "9" and AdConfig.refreshSeconds as text; neither success nor failure is acted on
        // here.
        AdDialogHelper.showRewardVideo("9", AdConfig.refreshSeconds + "", new AdDialogHelper.RewardCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }
}
