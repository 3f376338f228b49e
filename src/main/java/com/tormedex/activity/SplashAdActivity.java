package com.tormedex.activity;

import app.core.AppInfoUtil;
import app.core.AppVersion;
import app.core.DeviceInfoUtils2;
import app.core.ImageLoader2;
import app.core.StyleConfig;
import util.NotchUtils;

import app.analytics.StatisticsManager;

import app.config.AppState;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.ad.view.ad.SplashAdLoader;
import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;
import com.dz.lib.utils.ALog;
import com.tormedex.AbsLoadActivity;
import com.gyf.barlibrary.BarHide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class SplashAdActivity extends AbsLoadActivity implements View.OnClickListener {


    public static final String TAG = "SplashAdActivity";
    /**
     * Shared by the skip button and the ad image click handlers, so taps on either within 500 ms
     * of the last accepted tap are ignored.
     */
    private long lastClickTime = 0;
    private ImageView mImageViewAd;
    private TextView mTextViewCopyRight;
    private TextView mTextViewSkip;
    private TextView mTextViewAd;

    private FrameLayout adContainer;

    /**
     * Set when the ad reports it has shown; onPause turns it into needBackFinish, which onRestart
     * checks.
     */
    private boolean hasAdShow;
    private boolean needBackFinish;

    /**
     * Holds the countdown subscription so the tick handler and onDestroy can stop it.
     */
    private Disposable skipDisposable;

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the opening transition is a hold on both sides.
        showActivity();
        setContentView(R.layout.activity_ad_splash_view);
        if (immersionBar != null) {
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        }
    }

    public Activity getActivityContext() {
        return this;
    }

    /**
     * launch  启动
     */
    public static void launch() {
        // Started from the app-wide context, so it returns without doing anything when none is
        // set.
        Context context = AppState.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SplashAdActivity.class);
        // NEW_TASK is required because the context used here need not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public String getTagName() {

        return TAG;
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void initView() {
        mImageViewAd = findViewById(R.id.mImageViewAd);
        mTextViewAd = findViewById(R.id.tv_ad);
        mTextViewSkip = findViewById(R.id.mTextViewSkip);
        mTextViewCopyRight = findViewById(R.id.tv_copyright);
        adContainer = findViewById(R.id.ad_container);
        getWindow().setBackgroundDrawable(null);   // 移除window的背景
        View rl_main_layout = findViewById(R.id.rl_main_layout);
        // The load image is used as the background only on devices that are neither full-screen
        // nor notched.
        if (!StyleConfig.isFullScreen(this) && !NotchUtils.hasNotch(this)) {
            rl_main_layout.setBackgroundResource(R.drawable.app_load_img);
        }


    }

    @Override
    public void setListener() {
        mTextViewSkip.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setCopyRightContent();
        loadAD();
        // The countdown runs for seven seconds and the skip label is made visible.
        countdownFinish(7, true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View mView) {

        long lastTimeInMill = System.currentTimeMillis();
        // Example: a tap at 1000 ms is accepted, and a tap at 1300 ms is ignored because 300 is
        // not greater than 500; the click is still reported to tracking either way.
        if (lastTimeInMill - lastClickTime > 500L) {
            lastClickTime = lastTimeInMill;
            if (mView.getId() == R.id.mTextViewSkip) {//跳过
                logoTurn();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(mView);
    }

    /**
     * logoTurn 跳转
     */
    private void logoTurn() {
        finish();
    }

    private void countdownFinish(final long totalCountDownTime, final boolean isOpenSkip) {
        // The label shows "7s | 跳过" at once, before the first tick arrives one second later.
        setCountTime(totalCountDownTime + "s | 跳过", isOpenSkip);
        Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        skipDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (!skipDisposable.isDisposed()) {
                            skipDisposable.dispose();
                        }
                    }

                    @Override
                    public void onNext(Long value) {
                        ALog.debug("onNext:value:" + value);
                        // The remaining time is the total minus ticks seen: value 0 shows 6s, and
                        // value 6 shows 0s.
                        setCountTime((totalCountDownTime - (value + 1)) + "s | 跳过", isOpenSkip);
                        // At value 6, 6 + 1 reaches 7, so the timer stops and the activity
                        // finishes seven seconds after the start.
                        if (value + 1 >= totalCountDownTime) {
                            // 时间到了 关闭定时器
                            if (!skipDisposable.isDisposed()) {
                                skipDisposable.dispose();
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    public void setCountTime(String countTime, boolean isOpenSkip) {
        //是否开启跳过按钮
        if (isOpenSkip) {
            mTextViewSkip.setVisibility(View.VISIBLE);
        }
        mTextViewSkip.setText(countTime);
    }

    public void setLogoFromUrl(String logoImgUrl) {
        int screenWidth = DeviceInfoUtils2.getScreenWidth(AppState.getContext());
        int screenHeight;
        // Screens wider than 500 px get a 9:16 portrait image, for example width 1080 gives height
        // 1080 * 16 / 9 = 1920; narrower screens keep the layout's size.
        if (screenWidth > 500) {
            screenHeight = screenWidth * 16 / 9;
            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(screenWidth, screenHeight);
            mImageViewAd.setLayoutParams(layoutParams);
        }
        ImageLoader2.getInstance().loadUri(getActivity(), mImageViewAd, Uri.parse(logoImgUrl), 0, true);


        // One Animation instance is started on all three views, so they scale together.
        Animation scaleAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_logo_scal);
        mImageViewAd.startAnimation(scaleAnim);
        mTextViewSkip.setOnClickListener(this);
        mTextViewSkip.startAnimation(scaleAnim);
        mTextViewAd.startAnimation(scaleAnim);

    }


    /**
     * 设置logo点击事件
     *
     * @param actionUrl  url
     * @param actionPs   ps
     * @param actionType type
     */
    public void setLogoOnClickListener(final String actionUrl, final JSONObject actionPs, final String actionType) {

        mImageViewAd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long lastTimeInMill = System.currentTimeMillis();
                // This uses the same lastClickTime as the skip button, so a skip tap also blocks
                // an image tap that comes within 500 ms.
                if (lastTimeInMill - lastClickTime > 500L) {
                    lastClickTime = lastTimeInMill;
                    doLogoAction(actionUrl, actionPs, actionType);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }


    private void doLogoAction(String actionUrl, JSONObject actionPs, String actionType) {
    }

    private void setCopyRightContent() {
        // The line is built from the app name and the version name read at runtime.
        String copyRightContent = "Copyright(©) 2022 " + AppInfoUtil.getAppName(this) + " | V" + AppVersion.getVersionName(this);
        mTextViewCopyRight.setText(copyRightContent);
    }


    @Override
    public void finish() {
        // Each way of closing (skip, timer end, ad callbacks, return after an ad) goes through
        // here, so every exit gets the hold/no-anim transition.
        super.finish();
        finishActivity();
    }

    private void finishActivity() {
        overridePendingTransition(R.anim.anim_hold, R.anim.anim_no_anim);
    }

    private void showActivity() {
        overridePendingTransition(R.anim.anim_hold, R.anim.anim_hold);
    }

    public void loadAD() {
        startLoadAd();
    }

    /**
     * 接入三方sdk加载开屏广告
     */
    private void startLoadAd() {
        SplashAdLoader splashAdLoad = new SplashAdLoader();
        // The ad is rendered into adContainer, and the listener below decides when the splash
        // closes and which status is logged.
        splashAdLoad.showSplashAd(adContainer, findViewById(2131297685), null, new SplashAdListener() {
            @Override
            public void onADFail(String msg, String adId, String adType, int errorCode) {
                ALog.w("adSdkType" + adId + "onADFailed:" + msg);
                // Failure is logged with code 5 and closes the splash; the countdown would
                // otherwise close it later.
                logAdEvent(adType, errorCode, adId, "5");
                finish();
            }

            @Override
            public void onLoad(String adId, int errorCode, String adType) {
                // Codes 0 and 9 mark loading started and loading finished; neither closes the
                // screen.
                logAdEvent(adId, errorCode, adType, "0");
            }

            @Override
            public void onLoaded(String adId, int errorCode, String adType) {
                logAdEvent(adId, errorCode, adType, "9");
            }

            @Override
            public void onADShow(String adId, String adType, int errorCode) {
                // Recorded so that a later pause and restart finish the splash instead of showing
                // it again.
                hasAdShow = true;
                ALog.w("adSdkType:" + adId + " onADShow");
                logAdEvent(adType, errorCode, adId, "1");

            }

            @Override
            public void onADClose(String adId, String adType, int errorCode) {
                ALog.w("adSdkType:" + adId + " onADClose");
                finish();
            }

            @Override
            public void onADClick(String adId, String adType, int errorCode) {
                ALog.w("adSdkType:" + adId + " onADClick");
                // A click closes the splash first and then logs code 2.
                finish();
                logAdEvent(adType, errorCode, adId, "2");
            }
        });
    }

    public void logAdEvent(String adId, int errorCode, String codeId, String code) {
        // Sends the status code, the first argument and the error code as text, with fixed values
        // in the first and last places.
        StatisticsManager.getInstance().logAdEvent(
                "qdy",
                code,
                adId,
                "" + errorCode,
                "4");
    }

    public void setAdInfo() {
        mTextViewAd.setVisibility(View.VISIBLE);
        mTextViewAd.setText("广告");
    }


    @Override
    public void onPause() {
        // Only a pause after the ad has shown arms the finish on return.
        if (hasAdShow) {
            needBackFinish = true;
        }
        super.onPause();
    }

    @Override
    public void onRestart() {
        // Coming back after a pause that followed a shown ad closes the splash instead of showing
        // it again.
        if (needBackFinish) {
            finish();
        }
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops the interval, so no later tick updates the label or calls finish after
        // the activity is destroyed.
        if (skipDisposable != null) {
            skipDisposable.dispose();
        }
    }
}
