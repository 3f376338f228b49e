/*
 * Hosts the ad block shown between reader pages: it inflates a layout holding an ad view, a skip
 * button, title and subtitle texts and a loading placeholder, then passes page ids, sizing, theme
 * and listener settings on to the ad view. The fullPage flag is read by openPage, getAdBlockHeight
 * and therefore requestAd, so it must be set through setFullPage before those calls. The skip
 * button loads a reward ad for the hosting activity, throttled by lastClickTime. Visibility of the
 * whole block and of the skip button is decided by the ad countdown, the video-ad switch and the
 * full-page mode.
 */
package com.tormedex.view;

import app.config.AppState;
import app.core.AdCountdown;
import app.core.CellRechargeRouter;
import app.core.DeviceInfoUtils2;
import reader.ReaderSettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.ad.AdManagerImpl;
import com.dz.ad.config.AdConfig;
import com.dz.ad.listener.AdEventListener;
import com.dz.ad.view.ad.FreeVipSkipAdView;
import com.dz.ad.view.ad.base.NativeExpressAdView;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.melroro.R;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ADReaderView extends RelativeLayout {
    public NativeExpressAdView adView;
    public FreeVipSkipAdView skipAdView;
    public View adContainerView;
    public TextView titleView, subtitleView;
    public View rootView;
    /**
     * Time of the last accepted skip click; starting at 0 lets the first click through.
     */
    public long lastClickTime = 0;
    public boolean fullPage; // 是否全屏广告

    public ImageView placeholderView;
    public IssActivity activity;
    /**
     * Stays null until setVideoListener is called; it is read only when a skip click is accepted.
     */
    public RewardVideoListener videoListener;
    public ADReaderView(IssActivity activity){
        this(activity,null);
        // Assigned only after the delegated constructor has built the views, so activity is still
        // null while initViews and initListeners run, and views made through the XML constructors
        // keep it null; the click listener reads it only at click time.
        this.activity = activity ;
    }

    public ADReaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initViews must come first, because updateSkipVisibility and initListeners both use
        // skipAdView.
        setClickable(false);
        initViews();
        updateSkipVisibility();
        initListeners();
    }

    public void onWindowVisibilityChanged(boolean visibility) {
    }

    public void onBlockShow() {
        ALog.debug("AdReaderView","onBlockViewShow");
        if(adView!=null){
            // Clears the ad content when the block is shown; skipped when no ad view was found.
            this.adView.clearAd();
        }

    }

    @SuppressLint("DefaultLocale")
    public final void initViews() {
        // Passing this as the root attaches the layout to this view, so lookups on rootView find
        // the children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ad_reader_view, this);
        adView = rootView.findViewById(R.id.ad_view);
        // Gives the ad view a reference to this layout as its container.
        adView.setContainerView(this);
        skipAdView = rootView.findViewById(R.id.ad_skip_fl);
        adContainerView = rootView.findViewById(R.id.ll_ad_find);
        titleView = rootView.findViewById(R.id.tv_title);
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        skipAdView.enableVipSkip();
        placeholderView= rootView.findViewById(R.id.iv_page_loading_imgid);
    }

    // 更新跳过广告，判断广告是否启用再做展示和隐藏
    public final void updateSkipVisibility() {
        boolean enableAd = AdConfig.isVideoEnabled();
        skipAdView.setVisibility(enableAd ? View.VISIBLE : View.GONE);
    }

    public final void initListeners() {
        skipAdView.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                // Ignored clicks do not move lastClickTime: with accepted clicks at 5000 and then
                // 5800 ms, the second gap is 800 and is dropped, but a click at 6100 has a gap of
                // 1100 and passes.
                if (curTime - lastClickTime > 1000){
                    CellRechargeRouter.loadRewardAd(activity,3,videoListener);
                    lastClickTime = curTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // 加载广告
    public void openPage(String bookId, String chapterId) {
        if (adView == null) return;

        ALog.debug("AdReaderView openNewPage");
        boolean isNightMode = ReaderSettings.getInstance(AppState.getContext()).isNightMode();
        // Same rule as applyTheme: the container is shown only in night mode.
        adContainerView.setVisibility(isNightMode ? VISIBLE : GONE);

        // 当处于广告倒计时中，则不继续展示广告。否则继续
        if (AdCountdown.isAdCountingDown()) {
            // Resets the ad, then hides the whole block and its skip button for this page.
            adView.reset();
            setVisibility(View.GONE);
            skipAdView.setVisibility(View.GONE);
        } else {
            boolean enableAd = AdConfig.isVideoEnabled();
            // This can show the skip button again after setFullPage(false) hid it, whenever video
            // ads are enabled.
            skipAdView.setVisibility(enableAd ? View.VISIBLE : View.GONE);
            adView.setBookId(bookId);
            adView.setChapterId(chapterId);
            // The spacing value depends only on fullPage, for example 26 when it is true, and is
            // passed with the AdConfig log flag.
            int adPosition = fullPage ? 26 : 22;
            adView.setAdSpacing(adPosition, AdConfig.enableLog);
        }
    }

    public void requestAd() {
        if (adView == null) return;
        // Passes the block height from getAdBlockHeight.
        adView.setHeight(getAdBlockHeight());
    }

    public boolean isAdReady() {
        // Reports false when the layout had no ad view.
        return adView != null && adView.isAdReady();
    }

    // 根据固定比例计算得到
    public int getAdBlockHeight() {
        // 全屏广告，则高度填满容器
        if (!fullPage) {
            int paddingSizes = 32;
            int screenWidth = DeviceInfoUtils2.getScreenWidth(getContext());
            // The padding's pixel value is subtracted from the screen width. For example, with a
            // 1080 px screen and 96 px from the conversion, the height is (1080 - 96) * 12 / 16
            // = 738. Multiplying before dividing keeps integer precision.
            return (screenWidth - DensityUtils.dpToPx(getContext(), paddingSizes)) * 12 / 16;
        } else {
            // MATCH_PARENT is the constant -1, not a pixel size, so in full-page mode requestAd
            // passes that value to setHeight.
            return LayoutParams.MATCH_PARENT;
        }
    }

    public void releaseAd() {
        if (adView == null) return;
        // Resets the ad view; nothing happens when it was never found.
        adView.reset();
    }

    public void applyTheme(boolean isNightMode) {
        adContainerView.setVisibility(isNightMode ? VISIBLE : GONE);

        // Text colors use the passed night flag before the color-style check below can change it.
        int color = getResources().getColor(isNightMode ? R.color.color_88_ffffff : R.color.color_re_text_1);
        subtitleView.setTextColor(color);
        titleView.setTextColor(color);
        // Color style 2 turns the close button on as in night mode, but does not change the text
        // colors.
        if (ReaderSettings.getInstance(AppState.getContext()).getColorStyle() == 2) {
            isNightMode = true;
        }
        if (adView != null) {
            adView.setShowClose(isNightMode);
        }
    }

    public void setAdListener(final AdEventListener listener) {
        // Wraps the caller's listener so that a null listener is tolerated and every callback is
        // forwarded unchanged.
        AdEventListener adListener = new AdEventListener() {
            @Override
            public void onADReady(boolean isLoaded) {
                if (listener != null) {
                    listener.onADReady(isLoaded);
                }
            }

            @Override
            public void onAdClick(String adname, int position) {
                if (listener != null) {
                    listener.onAdClick(adname, position);
                }
            }

            @Override
            public void onAdFail(String adname, String errorMsg, int position) {
                if (listener != null) {
                    listener.onAdFail(adname, errorMsg, position);
                }
            }

            @Override
            public void onAdShow(String adname, int position, boolean hasCache) {
                // The loading placeholder is hidden before the caller is told that the ad was
                // shown.
                if(placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onAdShow(adname, position, hasCache);
                }

            }

            @Override
            public void onClose(String adname, int position) {
                if (listener != null) {
                    listener.onClose(adname, position);
                }
            }

            @Override
            public void onLoad(String adname, int position) {
                if (listener != null) {
                    listener.onLoad(adname, position);
                }
            }

            @Override
            public void onLoaded(String adname, int position) {
                if (listener != null) {
                    listener.onLoaded(adname, position);
                }
            }
        };
        // Unlike the other methods, this call has no null check on adView.
        adView.setOnAdListener(adListener);
    }

    public void setFullPage(boolean isFullPage) {
        this.fullPage = isFullPage;
        if (fullPage) {
            // In full-page mode the skip button is shown only when the ad manager supports
            // position 3; otherwise it keeps whatever visibility it had before.
            if(AdManagerImpl.getInstance().isSupportAdByPosition(3)) {
                skipAdView.setVisibility(View.VISIBLE);
            }
            titleView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            skipAdView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
        }
    }

    public void setVideoListener(RewardVideoListener listener){
        this.videoListener = listener;
    }
}
