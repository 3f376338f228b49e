package com.tormedex.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.ad.view.ad.SplashAdLoader;
import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;
import com.dz.lib.utils.ALog;
import com.iss.app.IssActivity;

import app.comic.select.AdLogoView;
import app.config.remote.ConfigRequester;
import app.core.PrefsStore;
import app.core.ImageLoader2;
import app.dialog.ProtocolDialog;
import app.http.TaskRunner;
import app.presenter.SplashPresenter;

import org.json.JSONObject;

/**
 * The launcher: shows the launch image while SplashPresenter starts the app, then goes where the
 * presenter decides (guide on the first run, teen mode, a pushed or linked page, or the main
 * window).
 */
public class LogoActivity extends IssActivity implements AdLogoView, View.OnClickListener {

    public static final String TAG = "LogoActivity";

    private SplashPresenter presenter;
    private ImageView mImageViewAd;
    private TextView mTextViewSkip;
    private TextView mTextViewAd;
    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_splash_view);
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void initView() {
        mImageViewAd = findViewById(R.id.mImageViewAd);
        mTextViewAd = findViewById(R.id.tv_ad);
        mTextViewSkip = findViewById(R.id.mTextViewSkip);
        adContainer = findViewById(R.id.ad_container);
        findViewById(R.id.rl_main_layout).setBackgroundResource(R.drawable.app_load_img);
    }

    @Override
    public void setListener() {
        mTextViewSkip.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Nothing starts before the user agrees to the protocols; disagreeing leaves the app.
        if (PrefsStore.getInstance().isAgreeUseProtocol()) {
            startUp();
        } else {
            ProtocolDialog dialog = ProtocolDialog.getInstance(this);
            dialog.setAgreeListener(new ProtocolDialog.AgreeListener() {
                @Override
                public void onAgree() {
                    startUp();
                }
            });
            dialog.show();
        }
    }

    private void startUp() {
        // The remote configuration (switches, tabs' settings, shelf resets, ...) for this start.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                ConfigRequester.requestAllConfigs();
            }
        });
        presenter = new SplashPresenter(this);
        presenter.doInitData(getIntent());
        presenter.loadAdData(1, TAG);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mTextViewSkip) {
            presenter.skipCountdown();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.reportDuration();
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public void loadAD() {
        new SplashAdLoader().showSplashAd(adContainer, mTextViewSkip, null, new SplashAdListener() {
            @Override
            public void onADFail(String msg, String adId, String adType, int errorCode) {
                ALog.w("adSdkType" + adId + "onADFailed:" + msg);
                presenter.jumpNaturally();
            }

            @Override
            public void onLoad(String adId, int errorCode, String adType) {
            }

            @Override
            public void onLoaded(String adId, int errorCode, String adType) {
            }

            @Override
            public void onADShow(String adId, String adType, int errorCode) {
                presenter.reportStartScreen();
            }

            @Override
            public void onADClose(String adId, String adType, int errorCode) {
                presenter.jumpNaturally();
            }

            @Override
            public void onADClick(String adId, String adType, int errorCode) {
            }
        });
    }

    @Override
    public void setLogoFromUrl(String logoUrl) {
        ImageLoader2.getInstance().loadUri(this, mImageViewAd, Uri.parse(logoUrl), 0, true);
    }

    @Override
    public void setLogoOnClickListener(final String logoOnClickJump, final JSONObject jsonObject, final String adName) {
        mImageViewAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.handleAdClick(logoOnClickJump, jsonObject, adName);
            }
        });
    }

    @Override
    public void setAdInfo() {
        mTextViewAd.setVisibility(View.VISIBLE);
        mTextViewAd.setText("广告");
    }

    @Override
    public void setCountTime(String countTime, boolean isShow) {
        if (isShow) {
            mTextViewSkip.setVisibility(View.VISIBLE);
        }
        mTextViewSkip.setText(countTime);
    }
}
