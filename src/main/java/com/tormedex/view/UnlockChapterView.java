/*
 * Shows a lock panel in the reader that unlocks further chapters of one book in exchange for
 * watching a reward video. setUnlockInfo hides the panel, stores the book id and reveals it themed
 * for the current reader style. A debounced button click loads the video, and its callbacks end in
 * either onRewardGranted or onAdFailed. Both paths hide the panel, add chapters to the per-book
 * skip count kept in PrefsStore, toast the result and reopen the book through ReaderUtils. An
 * optional UnlockListener hears about loads, shows, completions and bar clicks.
 */
package com.tormedex.view;

import app.core.BookDbHelper;
import app.core.CellRechargeRouter;
import app.core.PrefsStore;
import app.core.ShapeDrawableFactory;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.dz.ad.config.AdConfig;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.AbsLoadActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppState;

import util.ColorResolver;

import app.analytics.EventTracker;

import reader.ReaderSettings;

import app.widget.ToastUtils;

public class UnlockChapterView extends RelativeLayout {

    public ImageView lockIcon;

    public TextView tipText;

    public Button unlockButton;

    /**
     * Empty means no book is set. showRewardAd and rewardChapters both check this before loading a
     * video or touching the skip count.
     */
    public String bookId = "";

    /**
     * Time of the last accepted click in milliseconds; ignored clicks do not move it.
     */
    public long lastClickTime = 0;

    public UnlockListener listener;


    public UnlockChapterView(Context context) {
        this(context, null);
    }

    public UnlockChapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockChapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_unlock_chapter, this, true);
        unlockButton = findViewById(R.id.button_unlock);
        lockIcon = findViewById(R.id.image_lock);
        tipText = findViewById(R.id.tv_tip_text);
        // The count is read once, so the tip keeps the value AdConfig held when the view was
        // built.
        tipText.setText(String.format("观看视频可解锁后续 %d 章内容", AdConfig.unlockChapterCount));
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                // After an accepted click at t=1000, a click at 1800 is dropped (800 ms later) and
                // one at 2100 is accepted (1100 ms later).
                if (nowTime - lastClickTime > 1000) {
                    //间隔大于1s，才触发
                    lastClickTime = nowTime;
                    showRewardAd();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //广告失败,仍解锁3章并打开章节
    public final void onAdFailed() {
        // A failed or unrewarded video still credits a fixed 3 chapters rather than the configured
        // count.
        hide();
        rewardChapters(false, 3);
    }

    //激励视频观看成功，奖励配置的章节数
    public final void onRewardGranted() {
        hide();
        int skipCount = AdConfig.unlockChapterCount;
        rewardChapters(true, skipCount);
    }

    /**
     * Adds number to the skip count already stored for bookId, so repeated unlocks accumulate: a
     * stored 5 plus 3 becomes 8. status only selects the toast text. The book is reopened even
     * when bookId is empty.
     */
    public final void rewardChapters(boolean status, int number) {
        if (!TextUtils.isEmpty(bookId)) {
            PrefsStore prefsStore = PrefsStore.getInstance();
            int innerSkipChapters = prefsStore.getSkipChapterCount(bookId);
            prefsStore.setSkipChapterCount(bookId, innerSkipChapters + number);

            if (status) {
                ToastUtils.showShortGravity(String.format("成功解锁后续 %d 章内容", number));
            } else {
                ToastUtils.showShortGravity(String.format("视频播放失败解锁后续 %d 章内容", number));
            }

        }
        openChapter();
    }

    public final void openChapter() {
        //打开章节
        BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), bookId);
        // The hosting context must be an AbsLoadActivity, or the cast throws.
        ReaderUtils.continueReadBook((AbsLoadActivity) getContext(), bookInfo);
    }

    /**
     * 供外部调用，设置解锁信息并按条件显示
     *
     * @param vipState 是否是vip
     * @param bookId   书籍id
     */
    public void setUnlockInfo(boolean vipState, String bookId) {
        // Because hiding comes first, a call with a false flag or an empty id leaves the panel
        // gone and the previous bookId in place.
        hide();
        if (vipState && !TextUtils.isEmpty(bookId)) {
            this.bookId = bookId;
            showWithTheme();
        }
    }


    public final void showWithTheme() {
        handleThemeStyle(ReaderSettings.getInstance(AppState.getContext()).isNightMode());
        //显示视图
        setVisibility(VISIBLE);
    }

    public void setListener(UnlockListener listener) {
        this.listener = listener;
    }

    public final void hide() {
        //隐藏视图
        setVisibility(GONE);
    }

    public final void showRewardAd() {
        if (AdConfig.isSkipEnabled() && !TextUtils.isEmpty(bookId)) {
            CellRechargeRouter.loadRewardAd((Activity) getContext(), 2, new RewardVideoListener() {

                // Set by onReward and read at close. A close after a reward grants the configured
                // chapters; a close before any reward counts as a failure.
                public boolean mRewarded = false;

                @Override
                public void onAdShow(String videoId, int videoStyle) {
                    if (listener != null) {
                        listener.onAdShow(videoId, videoStyle);
                    }
                }

                @Override
                public void onReward(String videoId, int videoStyle) {
                    mRewarded = true;
                }

                @Override
                public void onAdClose(String videoId, int videoStyle) {
                    if (mRewarded) {
                        if (listener != null) {
                            listener.Complete(videoId, videoStyle);
                        }
                        onRewardGranted();
                    } else {
                        onAdFailed();
                    }
                }

                @Override
                public void onVideoError(String videoId, int videoStyle) {
                    // Playback and load errors take the same 3-chapter fallback as an unrewarded
                    // close.
                    onAdFailed();
                }

                @Override
                public void onError(String videoId, int videoStyle, String code, String msg) {
                    onAdFailed();
                    EventTracker.trackRewardVideoError(videoId, msg);
                }

                @Override
                public void onLoad(String videoId, int videoStyle) {
                    if (listener != null) {
                        if (listener != null) {
                            listener.onAdLoad(videoId, videoStyle);
                        }
                    }
                }

                @Override
                public void onAdVideoBarClick(String videoId, int videoStyle) {
                    if (listener != null) {
                        listener.onAdVideoBarClick(videoId, videoStyle);
                    }
                }

                @Override
                public void onLoaded(String s, int i) {

                }
            });
        } else {
            // With skipping disabled or no book set, the panel just hides and nothing is credited.
            hide();
        }
    }

    public void updateTheme(boolean isNightMode) {
        handleThemeStyle(isNightMode);
    }

    /**
     * Night mode overrides the reader colour style. Styles 0 to 3 each pick a palette, and any
     * other value leaves the current colours unchanged.
     */
    public void handleThemeStyle(boolean isNightMode) {
        //1、获取当前主题
        if (isNightMode) {
            setColorButtonLock(R.color.color_100355, R.color.color_100355, R.color.color_100355);
        } else {
            int readerStyle = ReaderSettings.getInstance(AppState.getContext()).getColorStyle();
            switch (readerStyle) {
                case 0:
                    setColorButtonLock(R.color.color_100318, R.color.color_100318, R.color.color_100318);
                    break;
                case 1:
                    setColorButtonLock(R.color.color_100331, R.color.color_100331, R.color.color_100331);
                    break;

                case 3:
                    setColorButtonLock(R.color.color_100265, R.color.color_100265, R.color.color_100150);
                    break;
                case 2:
                    setColorButtonLock(R.color.color_100355, R.color.color_100355, R.color.color_100355);
                    break;
                default:
                    break;
            }
        }

    }

    public void setColorButtonLock(@ColorRes int tint, @ColorRes int line, @ColorRes int tip) {
        // mutate gives this drawable its own state, so tinting it does not recolour other users of
        // the same resource.
        Drawable drawable = getResources().getDrawable(R.drawable.shape_lock_image).mutate();
        Drawable newDrawable = ColorResolver.tint(drawable, ColorStateList.valueOf(getResources().getColor(tint)));
        lockIcon.setImageDrawable(newDrawable);

        // The button background is rebuilt from 24 dp and 1 dp sizes and the line colour, and the
        // button text takes the tip colour. Only style 3 uses a tip colour that differs from the
        // other two.
        Drawable buttonDrawable = ShapeDrawableFactory.createSolidDrawable(
                DensityUtils.dpToPx(AppState.getContext(), 24),
                0,
                DensityUtils.dpToPx(AppState.getContext(), 1),
                getResources().getColor(line));
        unlockButton.setBackgroundDrawable(buttonDrawable);
        unlockButton.setTextColor(getResources().getColor(tip));
    }


    /**
     * Optional observer for video events. Complete fires only on a rewarded close, before the
     * chapters are credited.
     */
    public interface UnlockListener {
        void onAdLoad(String videoId, int videoStyle);

        void onAdShow(String videoId, int videoStyle);

        void Complete(String videoId, int videoStyle);

        void onAdVideoBarClick(String videoId, int videoStyle);
    }


}
