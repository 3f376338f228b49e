/*
 * Offers the user a rewarded video and reports whether a reward was earned once the dialog goes
 * away. Clicking the reward button runs showRewardAd, which loads the ad for position 25 behind a
 * loading dialog. The ad listener sets rewardGranted, and when the ad closes with a reward it
 * dismisses this dialog. The dismiss listener then calls reportReward, which picks onReward or
 * onCancel on the RewardVideoCallback from that flag. show and dismiss may be called from any
 * thread and are forwarded to the main looper.
 */
package app.dialog;

import app.core.PrefsStore;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.http.TaskRunner;
import app.widget.ToastUtils;

import com.dz.ad.AdManagerImpl;
import com.dz.ad.config.AdConfig;
import com.dz.ad.view.ad.base.RewardVideoAdLoader;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.tormedex.dialog.DialogLoading;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ad.RewardVideoListenerWrapper;

public class RewardVideoDialog extends AbsDialog implements View.OnClickListener {
    public ImageView closeButton;
    public ViewGroup adButton;
    public TextView rewardHintView;
    public TextView rewardTitleView;

    public RewardVideoCallback callback;
    /**
     * Set only by the ad's onReward callback and never cleared here, so once true it stays true
     * for this instance.
     */
    public boolean rewardGranted = false;
    /**
     * Created on the first ad request and reused for later ones.
     */
    public DialogLoading loadingDialog;
    public String rewardHint;
    public String rewardTitle;

    public Activity activity;

    public RewardVideoDialog(Activity activity) {
        super(activity, R.style.dialog_reward_video);

        this.activity = activity;
        setContentView(R.layout.dialog_reward);
        setProperty(1, 1);
    }

    /**
     * Stores the text so initData can apply it if the views are not bound yet, and updates the
     * view at once if they are. Returns this for chaining.
     */
    public RewardVideoDialog setHintText(String hint) {
        this.rewardHint = hint;
        if (rewardHintView != null) {
            rewardHintView.setText(hint);
        }
        return this;
    }

    public void setTitle(String title) {
        this.rewardTitle = title;
        if (rewardTitleView != null) {
            rewardTitleView.setText(title);
        }
    }

    @Override
    public void initData() {
        // Reapplies texts set before the views existed, so it needs initView to have bound them
        // first.
        rewardHintView.setText(rewardHint);
        rewardTitleView.setText(rewardTitle);
        setCancelable(true);
    }

    @Override
    public void initView() {
        closeButton = findViewById(R.id.close_button);
        rewardHintView = findViewById(R.id.text_reward_description);
        rewardTitleView = findViewById(R.id.text_title);
        adButton = findViewById(R.id.btn_get_reward);
    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(this);
        adButton.setOnClickListener(this);

        // Every dismissal leads to reportReward on the main thread, whether it comes from the
        // close button, the back key or a rewarded ad close.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isMainThread()) {
                    TaskRunner.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            reportReward();
                        }
                    });
                    return;
                }
                reportReward();
            }
        });
    }

    @Override
    public void show() {
        // Off the main thread the show is posted through TaskRunner.runOnMain, and this call
        // returns before the dialog appears.
        if (!isMainThread()) {
            TaskRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    showDirect();
                }
            });
            return;
        }
        showDirect();
    }

    /**
     * Calls the superclass show directly, skipping the thread check in the override; the runnable
     * uses it once it runs on the main thread.
     */
    public final void showDirect() {
        super.show();
    }

    @Override
    public void dismiss() {
        if (!isMainThread()) {
            TaskRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    dismissDirect();
                }
            });
            return;
        }
        dismissDirect();
    }

    /**
     * Calls the superclass dismiss directly, for use once the caller is known to be on the main
     * thread.
     */
    public final void dismissDirect() {
        super.dismiss();
    }


    public final boolean isMainThread() {
        // A thread with no looper gets null from myLooper, so it counts as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (null != v) {
            int id = v.getId();
            if (id == R.id.close_button) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Returns early after tracking so the close click is reported only once.
                return;
            } else if (id == R.id.btn_get_reward) {
                showRewardAd();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void showRewardAd() {
        // When position 25 is not supported, the toast is shown and no loader or loading dialog is
        // created.
        if (!AdManagerImpl.getInstance().isSupportAdByPosition(25)) {
            ToastUtils.showShortGravity("此广告位未配置,请稍后再试");
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(getContext());
        }
        loadingDialog.show();
        RewardVideoAdLoader rewardedVideoLoader = new RewardVideoAdLoader();
        RewardVideoListener rewardVideoListener = new RewardVideoListener() {
            @Override
            public void onLoaded(String s, int i) {

            }

            @Override
            public void onAdClose(String s, int i) {
                // Closing the ad without a reward leaves this dialog open. With a reward, the
                // dismiss fires the listener and reportReward then calls onReward.
                if (rewardGranted) {
                    RewardVideoDialog.this.dismiss();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onVideoError(String s, int i) {
                loadingDialog.dismiss();
            }

            @Override
            public void onReward(String s, int i) {
                rewardGranted = true;
            }

            @Override
            public void onError(String s, int i, String s1, String errorMessage) {
                // Ad tracking codes in this listener: "0" on load, "1" on show, "2" on bar click
                // and "5" on error, all under page code "ad_pub".
                trackAdEvent(s, i, "5", "ad_pub");
                ToastUtils.showShortGravity("暂无可播放的视频,请稍后重试！" + "(" + s1 + ")");
                EventTracker.trackRewardVideoError(s, errorMessage);
                loadingDialog.dismiss();
            }

            @Override
            public void onLoad(String s, int i) {
                trackAdEvent(s, i, "0", "ad_pub");
            }

            @Override
            public void onAdShow(String adId, int platformId) {
                loadingDialog.dismiss();
                trackAdEvent(adId, platformId, "1", "ad_pub");

            }

            @Override
            public void onAdVideoBarClick(String adId, int platformId) {
                trackAdEvent(adId, platformId, "2", "ad_pub");
            }
        };
        // The listener is wrapped in RewardVideoListenerWrapper before it is attached, and the
        // stored user id goes with the load request.
        rewardedVideoLoader.setRewardListener(new RewardVideoListenerWrapper(rewardVideoListener));
        rewardedVideoLoader.loadRewardVideo(activity, 25,PrefsStore.getInstance().getUserId());
    }

    /**
     * 统计广告埋点
     */
    public final void trackAdEvent(String adId, int platId, String actionType, String pageCode) {
        // A null page code skips logging entirely; every call in this class passes "ad_pub".
        if (pageCode == null) {
            return;
        }
        // platId becomes text by concatenation, so 7 becomes "7".
        StatisticsManager.getInstance().logAdEvent(pageCode, actionType, adId, platId + "", "4");
    }

    public final void reportReward() {
        if (rewardGranted) {
            // The toast text is built by concatenating AdConfig.platformType into the message.
            ToastUtils.showShortGravity("恭喜获得" + AdConfig.platformType + "小时可听书时长!");
            // Stores the current time in milliseconds as the last reward time before the callback
            // is told.
            PrefsStore.getInstance().setLastRewardTime(System.currentTimeMillis());
            callback.onReward();
        } else {
            callback.onCancel();
        }
    }

    public void setCallback(RewardVideoCallback callback) {
        this.callback = callback;
    }

    public interface RewardVideoCallback {
        void onReward();

        void onCancel();
    }
}
