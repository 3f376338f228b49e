/*
 * Overlays a full-screen video player and shows the cover, pause icon and loading spinner
 * according to play states pushed by the player. onTouchEvent turns a press that moves less than
 * the touch slop into performClick, and the click listener toggles play through the attached
 * ControlWrapper. After each state 1, setProgress keeps the spinner up until both the position and
 * the buffered percentage are nonzero. The touch handlers share the start coordinates; the
 * progress path shares the first-buffering flag.
 */
package com.tormedex.activity.video.tiktok;

import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.controller.ControlWrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dz.lib.utils.ALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 抖音播放控制器
 */
public class TikTokControlView extends ConstraintLayout implements IControlComponent {

    private ControlWrapper mControlWrapper;

    private ImageView ivCover;

    private ImageView mPlay;

    private ProgressBar mLoading;

    //首次缓冲时根据播放进度和缓冲进度控制加载框
    private boolean isFirstBuffering = true;

    /**
     * Platform touch slop in pixels; a press counts as a tap only if it moves less than this.
     */
    private int mScaledTouchSlop;
    /**
     * Press-down coordinates, truncated to whole pixels, compared on release.
     */
    private int mStartX;
    private int mStartY;

    /**
     * Every constructor ends in init, so inflation and the listener are the same however the view
     * is created.
     */
    public TikTokControlView(@NonNull Context context) {
        super(context);
        init();
    }

    public TikTokControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TikTokControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches to this view so the lookups below find the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_player_tiktok_control_view, this, true);
        ivCover = findViewById(R.id.ivCover);
        mPlay = findViewById(R.id.play);
        mLoading = findViewById(R.id.loading);
        // Reached through performClick from onTouchEvent rather than through the default touch
        // handling.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mControlWrapper.togglePlay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        //view 于 videoPlayer 绑定
        mControlWrapper = controlWrapper;
    }

    /**
     * 获取视图
     *
     * @return View
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * 锁定状态变化
     *
     * @param isLocked 是否锁定屏幕
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {

    }


    /**
     * 设置视频的播放状态
     *
     * @param playState 播放器的播放状态
     */
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {

            case 0:
                ALog.info("STATE_IDLE " + this.hashCode());
                // Back to idle: the cover returns and the spinner is cleared.
                ivCover.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                break;
            case 1:
                // Re-arms first-buffering handling for the new playback and hides the pause icon.
                isFirstBuffering = true;
                mPlay.setVisibility(View.GONE);
                break;
            case 2:
                ALog.info("STATE_PREPARED " + this.hashCode());
                break;
            case 3:
                ALog.info("STATE_PLAYING " + this.hashCode());
                // Playback has begun, so the cover and pause icon go away.
                ivCover.setVisibility(View.GONE);
                mPlay.setVisibility(View.GONE);

                if (mControlWrapper != null) {
                    // Starts progress updates, which drive setProgress.
                    mControlWrapper.startProgress();
                }
                break;
            case 4:
                ALog.info("STATE_PAUSED " + this.hashCode());
                ivCover.setVisibility(View.GONE);
                // Paused: the pause icon is shown and the spinner cleared.
                mPlay.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                break;
            case 6:
                // States 6 and 7 only show or hide the spinner, leaving the other views as they
                // are.
                mLoading.setVisibility(View.VISIBLE);
                break;
            case 7:
                mLoading.setVisibility(View.GONE);
                break;
            case -1:
                ALog.w("STATE_ERROR " + this.hashCode());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    /**
     * 设置播放进度
     *
     * @param duration 视频时长
     * @param position 当前播放进度
     */
    @Override
    public void setProgress(int duration, int position) {
        // Returns early until attach has supplied the wrapper.
        if (null == mControlWrapper) return;
        ALog.debug("duration: " + duration + "  position: " + position + "  buffer: " + mControlWrapper.getBufferedPercentage());
        // Checked only while playing and still in first buffering: position 0 or buffer 0 keeps
        // the spinner, while position 500 with buffer 12 hides it and clears the flag so later
        // calls do nothing.
        if (isFirstBuffering && (mControlWrapper.isPlaying())) {
            if (position == 0 || mControlWrapper.getBufferedPercentage() == 0) {
                mLoading.setVisibility(View.VISIBLE);
            } else {
                mLoading.setVisibility(View.GONE);
                isFirstBuffering = false;
            }
        }
    }

    /**
     * 显示或者隐藏 View
     *
     * @param isVisible 是否可见
     * @param anim      动画
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    /**
     * 监听点击事件，按下后在触摸阈值内抬起视为点击
     *
     * @param event 点击
     * @return 是否消费事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles only press and release itself; the tap test is done by hand here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                // Returning true on press is what lets this view receive the matching release.
                return true;
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // With a slop of 24, a release 10 px right and 5 px down counts as a tap, but 30
                // px in either direction does not.
                if (Math.abs(x - mStartX) < mScaledTouchSlop && Math.abs(y - mStartY) < mScaledTouchSlop) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Release and every other action return false once the tap check is done.
        return false;
    }
}
