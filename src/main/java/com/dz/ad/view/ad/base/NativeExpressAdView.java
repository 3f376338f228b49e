/*
 * A FrameLayout for native express ads whose constructors chain to the three-argument super call.
 * Only reset acts, clearing the view back to an empty, transparent container. isAdReady is always
 * false, and loadAd, the setters and clearAd keep nothing and fire no AdEventListener callback.
 */
package com.dz.ad.view.ad.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dz.ad.listener.AdEventListener;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Removes child views first, then calls setWaitShow(false) and sets a transparent background,
     * so the view can be reused blank; on an already empty view removeAllViews simply has nothing
     * to remove.
     */
    public void reset() {
        removeAllViews();
        setWaitShow(false);
        setBackgroundColor(Color.TRANSPARENT);

    }

    public NativeExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAdReady() {
        return false;
    }

    public void clearAd() {

    }

    public void setHeight(int height) {

    }

    public void setShowClose(boolean showClose) {

    }

    public void setAdSpacing(int adCount, boolean isBanner) {

    }

    public void loadAd(int watchTime, int progressBean, int platform, int pageId, int adId, String bookId,String chapterId) {
    }

    public void setBookId(String id) {

    }

    public void setChapterId(String id) {

    }

    public void setContainerView(ViewGroup bannerState) {

    }

    public void setOnAdListener(AdEventListener adEventListener) {

    }

    public void setWaitShow(boolean b) {

    }


}
