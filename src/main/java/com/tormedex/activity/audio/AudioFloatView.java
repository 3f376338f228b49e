/*
 * Provides a draggable floating mini control that follows the shared player as an AudioListener.
 * It becomes visible and spins the cover while audio plays, and hides when playback pauses, stops
 * or completes. Tapping the card reopens AudioActivity. DragHelper moves the card:
 * onInterceptTouchEvent decides whether to capture a gesture, onTouchEvent feeds it, and
 * computeScroll animates the settle back to the card's laid-out x position on release.
 */
package com.tormedex.activity.audio;

import app.core.ImageLoader2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dz.lib.utils.ActivityStack;
import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import drag.DragHelper;

/**
 * 听书的控制悬浮View
 */
public class AudioFloatView extends RelativeLayout implements AudioListener {
    private ImageView imageView_audioCover;
    private ConstraintLayout audioShadowLayout;

    /**
     * Rotates the cover from 0 to 360 degrees every 3500 ms, repeating for as long as playback
     * runs.
     */
    private ObjectAnimator loadingAnimator;
    private DragHelper dragHelper;

    /**
     * Set by onPause and onResume and reported through isPause.
     */
    private boolean isPause;

    /**
     * The result of the last intercept check; it decides whether onTouchEvent feeds the drag
     * helper.
     */
    private boolean interceptEvent;

    /**
     * The card's left edge from the last changed layout. It is both the left drag limit and the x
     * the card settles back to.
     */
    private int backX;

    public AudioFloatView(@NonNull Context context) {
        this(context, null);
    }

    public AudioFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_playcontrols_float, this, true);
        imageView_audioCover = findViewById(R.id.iv_audio_cover);
        audioShadowLayout = findViewById(R.id.id_audio_shadow_layout);
        // Launches with a null book and isStop true, so no "from" extra is attached. The top
        // activity is preferred so that the slide-up transition applies, with the view's own
        // context as fallback.
        audioShadowLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Context top = ActivityStack.getInstance().getTopActivity();
                AudioActivity.launch(top != null ? top : getContext(), null, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Stays hidden until the first onAudioPlay.
        setVisibility(View.INVISIBLE);
        loadingAnimator = ObjectAnimator.ofFloat(imageView_audioCover, "rotation", 0, 360);
        loadingAnimator.setDuration(3500);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);

        dragHelper = DragHelper.create(this, 1.5f, new DragHelper.DragCallback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the card can be dragged; other children ignore drag gestures.
                return child == audioShadowLayout;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The card is kept between backX and the right edge. For example, with width 1080,
                // card width 200 and backX 880, both bounds are 880, so a card laid out at the
                // right edge cannot move sideways.
                final int leftBound = backX;
                final int rightBound = getWidth() - audioShadowLayout.getWidth();
                return Math.min(Math.max(left, leftBound), rightBound);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // For example, with height 1920, no padding and card height 200, top is kept in
                // 0..1720, so a drag to -50 returns 0.
                final int topBound = getPaddingTop();
                final int bottomBound = getHeight() - getPaddingBottom() - audioShadowLayout.getHeight();
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            // Keeps the vertical position and snaps back to backX. invalidate starts the
            // computeScroll loop that animates the settle.
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild == audioShadowLayout) {
                    dragHelper.settleCapturedViewAt(backX, releasedChild.getTop());
                    invalidate();
                }
            }
        });


    }

    /**
     * Applies only to TTS audio. It posts event 81111136 with the book id under the key "booId"
     * and the chapter id under "chapterId".
     */
    private void turnChapter() {
        AudioInfo audioInfo = AudioPlayer.getInstance().getAudioInfo();
        if (audioInfo != null && audioInfo.bookAudioType == AudioInfo.BOOK_AUDIO_TYPE_TTS) {
            Bundle bundle = new Bundle();
            bundle.putString("booId", audioInfo.bookId);
            bundle.putString("chapterId", audioInfo.chapterId);
            EventBusUtils.sendMessage(81111136, null, bundle);
        }
    }

    /**
     * Keeps redrawing each frame until the settle animation started in onViewReleased finishes.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean isPause() {
        return isPause;
    }

    /**
     * Shows the default book image until the cover URL has loaded.
     */
    @Override
    public void onAudioAttach(AudioInfo audioInfo, Runnable resume) {
        ImageLoader2.getInstance().loadUrl(getContext(), imageView_audioCover, audioInfo.cover, R.drawable.bg_default_book);
    }

    /**
     * end() jumps the rotation to 360, which looks the same as 0, so the cover comes to rest
     * upright.
     */
    @Override
    public void onAudioCompletion() {
        setVisibility(View.INVISIBLE);
        loadingAnimator.end();
    }

    @Override
    public void onAudioPause() {
        setVisibility(View.INVISIBLE);
        loadingAnimator.end();
    }

    @Override
    public void onAudioPlay() {
        setVisibility(View.VISIBLE);
        loadingAnimator.start();
    }

    @Override
    public void onAudioPreparing() {
    }

    @Override
    public void onAudioStop() {
        setVisibility(View.INVISIBLE);
        loadingAnimator.end();
    }

    @Override
    public void onBufferProgress(int bufferPercentage) {

    }

    /**
     * Stores whether the drag helper wants the gesture, so that onTouchEvent knows whether to feed
     * it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        interceptEvent = dragHelper.shouldInterceptTouchEvent(ev);
        return interceptEvent || super.onInterceptTouchEvent(ev);
    }

    /**
     * When the bounds are unchanged, child layout and the backX refresh are both skipped, so backX
     * keeps its earlier value.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        if (!changed) {
            return;
        }

        super.onLayout(changed, l, t, r, b);

        if (audioShadowLayout != null) {
            backX = audioShadowLayout.getLeft();
        }
    }

    public void onPause() {
        isPause = true;
    }

    @Override
    public void onPlayProgress(int progress, int position) {

    }

    public void onResume() {
        isPause = false;
    }

    /**
     * Events are forwarded to the drag helper only for a gesture it claimed during interception.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (interceptEvent) {
            dragHelper.processTouchEvent(event);
        }

        return interceptEvent || super.onTouchEvent(event);
    }

    public void setNightMode(boolean isNightMode) {
        audioShadowLayout.setBackgroundResource(isNightMode ? R.drawable.ic_audio_bg_night : R.drawable.ic_audio_bg_light);
    }
}
