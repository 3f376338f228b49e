/*
 * A FrameLayout banner whose constructors chain down to the three-argument super call, passing
 * null attributes and style 0 when omitted. isAdReady is always false, and every setter, loadAd
 * and destroy ignore their input, so the view stays empty.
 */
package com.dz.ad.view.ad.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dz.ad.listener.BannerAdListener;

public class BannerAdView extends FrameLayout {
    public BannerAdView(@NonNull Context context) {
        this(context, null);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAdReady() {
        return false;
    }

    public void setAutoRefresh(boolean isAutoRefresh) {
    }

    /**
     * All six arguments are ignored and no listener callback fires.
     */
    public void loadAd(int watchTime, int progressBean, int platform, int pageId, String bookId, String adId) {

    }

    public void setBookId(String id) {

    }

    public void setChapterId(String id) {

    }

    public void setListener(BannerAdListener listener) {

    }

    public void destroy() {

    }
}
