/*
 * Reader panel that shows a book's name beside a native express ad, picks a background from the
 * reader colour style, and slides itself off screen when tapped. A caller builds it, then calls
 * `setAdListener` and `bindData`; `bindData` passes the book and chapter ids to the ad view unless
 * an ad countdown is running, in which case the whole panel hides. Attaching to a window clears
 * the ad, and detaching resets it. Tapping runs one leftward slide animation, tells the dismiss
 * listener at once, and removes the panel from its parent when the slide ends.
 */
package com.tormedex.activity.reader;

import app.core.AdCountdown;
import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.AppState;

import com.dz.ad.listener.AdEventListener;
import com.dz.ad.view.ad.base.NativeExpressAdView;
import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.database.bean.BookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.ReaderSettings;

public class BookOpenAdView extends FrameLayout implements View.OnClickListener {

    private NativeExpressAdView mNativeExpressAdView;
    /**
     * Set when the dismiss slide starts and not cleared anywhere in this class, so only the first
     * tap animates.
     */
    private boolean loadingAnim = false;
    private TextView tv_book_name, tv_des;
    private ImageView iv_placeholder;
    private OnDismissListener onDismissListener;

    public BookOpenAdView(Context context) {
        this(context, null);
    }


    public BookOpenAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookOpenAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        setOnClickListener(this);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_read_book_open_ad, this);
        tv_book_name = findViewById(R.id.textview_book_name);
        tv_des = findViewById(R.id.textview_des);
        iv_placeholder = findViewById(R.id.imageview_placeholder);

        mNativeExpressAdView = findViewById(R.id.reader_ad);
        setColorStyle();
    }

    private void initData() {

    }

    public void applyStyleColorLayout(boolean readerFirstAdView) {
        int colorStyle = ReaderSettings.getInstance(AppState.getContext()).getColorStyle();
        // Colour style 2 turns the close button on whatever the caller passed.
        if (colorStyle == 2) {
            readerFirstAdView = true;
        }
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.setShowClose(readerFirstAdView);
        }
    }

    public void bindData(BookInfo bookInfo, String lastChapterId) {
        // `bookInfo` is dereferenced without a check, so it must not be null; an empty name leaves
        // the previous text in place.
        if (!TextUtils.isEmpty(bookInfo.bookname)) {
            tv_book_name.setText(bookInfo.bookname);
        }
        loadAd(bookInfo.bookid, lastChapterId);
    }

    public int getAdBlockHeight() {
        // The pixel value for -32 dp is negative, so subtracting it widens the base before the
        // 12/16 scale, and multiplying before dividing keeps integer precision. For example, at
        // 1080 px width and density 3: (1080 + 96) * 12 / 16 = 882.
        return (DeviceInfoUtils2.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), -32)) * 12 / 16;
    }

    public boolean hasAdCache() {
        // True only when the ad view exists and reports an ad ready to show.
        if (mNativeExpressAdView != null && mNativeExpressAdView.isAdReady()) {
            return true;
        }
        return false;
    }

    public void loadAd(String bookId, String lastChapterId) {
        if (mNativeExpressAdView == null) {
            return;
        }
        ALog.debug("BookOpenAdView openNewPage");
        ReaderSettings.getInstance(AppState.getContext()).isNightMode();
        // While an ad countdown is active the ad is reset and the whole panel is hidden, not just
        // the ad. Otherwise the ad view gets the book and chapter ids and its spacing setting.
        if (AdCountdown.isAdCountingDown()) {
            mNativeExpressAdView.reset();
            setVisibility(GONE);
        } else {
            mNativeExpressAdView.setBookId(bookId);
            mNativeExpressAdView.setChapterId(lastChapterId);
            mNativeExpressAdView.setAdSpacing(31, true);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onBlockViewShow();
    }

    public void onBlockViewShow() {
        ALog.debug("AdReaderView", "onBlockViewShow");
        if (mNativeExpressAdView != null) {
            // Runs on every attach, so any ad left from an earlier showing is cleared before the
            // panel is seen again.
            mNativeExpressAdView.clearAd();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ALog.debug("BookOpenAdView", "onClick view:" + v.getClass().getSimpleName());
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void dismiss() {
        // Returning early on repeated taps stops a second animation and a second `onDismiss` call.
        if (loadingAnim) {
            return;
        }
        ALog.debug("BookOpenAdView", "onClick dismiss:");
        loadingAnim = true;

        int screenWidth = DeviceInfoUtils2.getScreenWidth(getContext());
        // Only the X coordinate changes, from 0 to minus the screen width, so the panel slides
        // fully off the left edge over 300 ms.
        Animation mHiddenAction = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -screenWidth,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f
        );
        mHiddenAction.setDuration(300);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ALog.debug("BookOpenAdView", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ALog.debug("BookOpenAdView", "onAnimationEnd");
                setVisibility(GONE);
                // The panel removes itself from its parent only after the slide ends, so the
                // animation stays visible until then.
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(BookOpenAdView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(mHiddenAction);
        // The listener fires right after the slide starts, about 300 ms before the panel is
        // removed.
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }

    }

    public void onDestroy() {
        if (mNativeExpressAdView == null) {
            return;
        }
        mNativeExpressAdView.reset();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching from the window resets the ad through the same path as an explicit
        // `onDestroy`.
        onDestroy();
    }

    public void setAdListener(AdEventListener adReaderListener) {
        // Each event is forwarded to the caller's listener. `onAdShow` also hides the placeholder
        // image once an ad is on screen.
        AdEventListener listener = new AdEventListener() {

            @Override
            public void onAdShow(String adId, int adZone, boolean isSelfRender) {
                adReaderListener.onAdShow(adId, adZone, isSelfRender);
                iv_placeholder.setVisibility(GONE);
            }

            @Override
            public void onADReady(boolean isReady) {
                adReaderListener.onADReady(isReady);
            }

            @Override
            public void onAdFail(String adId, String msg, int adZone) {
                adReaderListener.onAdFail(adId, msg, adZone);
            }

            @Override
            public void onAdClick(String adId, int adZone) {
                adReaderListener.onAdClick(adId, adZone);
            }

            public void onAdShowFail(String adId, int adZone, String msg) {

            }

            @Override
            public void onClose(String adId, int adZone) {
                adReaderListener.onClose(adId, adZone);
            }

            @Override
            public void onLoad(String adId, int adZone) {
                adReaderListener.onLoad(adId, adZone);
            }

            @Override
            public void onLoaded(String adId, int adZone) {
                adReaderListener.onLoaded(adId, adZone);

            }
        };
        mNativeExpressAdView.setOnAdListener(listener);
    }

    public void setColorStyle() {
        int colorStyle = ReaderSettings.getInstance(getContext()).getColorStyle();
        // Styles 1 and 5 to 8 each set their own background resource; any other style leaves the
        // current background unchanged.
        switch (colorStyle) {
            case 1:
                setBackgroundResource(2131232487);
                break;
            case 5:
                setBackgroundResource(2131100758);
                break;
            case 6:
                setBackgroundResource(2131100759);
                break;
            case 7:
                setBackgroundResource(2131100760);
                break;
            case 8:
                setBackgroundResource(2131100761);
                break;
            default:

        }

    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
