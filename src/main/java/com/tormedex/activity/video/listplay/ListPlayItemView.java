/*
 * Shows one list row pairing a video card with the book it promotes, and takes part in the video
 * player's controller as a control component. The list calls bindData for each item to set the
 * book text, both cover images and the card's aspect ratio. The player attaches a ControlWrapper
 * and pushes play states: playing records the duration, completion shows the end tips and logs an
 * end event, and idle hides the tips. Clicks on the book area or read buttons log "read" and open
 * the reader, while replay restarts through the wrapper. The item and position stored by bindData
 * are read by the logging and navigation methods.
 */
package com.tormedex.activity.video.listplay;

import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.controller.ControlWrapper;

import com.dz.module.common.utils.PackageControlUtils;
import app.core.ImageLoader2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dz.video.dkvideo.DzPrepareView;
import com.tormedex.bean.VideoFlowBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import reader.ReaderLauncher;

/**
 * 视频列表播放item
 *
 * @explain listplay
 */
public class ListPlayItemView
        extends ConstraintLayout
        implements IControlComponent, View.OnClickListener {

    /**
     * Holds the video cover image; its own click toggles playback.
     */
    public DzPrepareView mPrepareView;

    public CardView cvPlayView;
    /**
     * 视频封面图
     */
    private ImageView ivVideoCover;
    /**
     * 书封面
     */
    private ImageView ivBookThumb;
    /**
     * 书名
     */
    private TextView tvBookName;
    /**
     * 简介
     */
    private TextView tvBookDesc;
    /**
     * 底部阅读按钮
     */
    private TextView btnBottomRead;
    /**
     * 封面阅读按钮
     */
    private TextView btnVideoRead;
    /**
     * 视频播放完成后tips布局
     */
    private LinearLayout llVideoOverTips;
    /**
     * 重播按钮
     */
    private TextView btnVideoReplay;
    /**
     * VideoControlWrapper
     */
    private ControlWrapper mControlWrapper;
    /**
     * 当前视频时长
     */
    private long mDuration;

    /**
     * List index from bindData, sent as a string in the click statistics event.
     */
    private int mPosition;

    /**
     * Item bound last; stays null until bindData runs, and logging and navigation check it before
     * use.
     */
    private VideoFlowBean.VideoInfo mVideoInfo;

    /**
     * initView must run before setListener because the listeners are set on views that initView
     * looks up.
     */
    public ListPlayItemView(Context context) {
        super(context);
        initView();
        setListener();
    }

    private void initView() {

        // Fills the parent's width and lets the height follow the content.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(linearParams);

        // Inflates straight into this view, so the lookups below search the inflated children.
        inflate(getContext(), R.layout.view_player_list_play_item, this);
        cvPlayView = findViewById(R.id.cvPlayView);
        mPrepareView = findViewById(R.id.prepare_view);
        mPrepareView.setClickTogglePlay();
        // The cover image is looked up inside the prepare view, not in the row itself.
        ivVideoCover = mPrepareView.findViewById(R.id.thumb);
        ivBookThumb = findViewById(R.id.iv_book_thumb);
        tvBookName = findViewById(R.id.tv_book_name);
        tvBookDesc = findViewById(R.id.tv_book_desc);
        btnBottomRead = findViewById(R.id.btn_bottom_read);
        llVideoOverTips = findViewById(R.id.ll_video_over_tips);
        btnVideoRead = findViewById(R.id.btn_video_read);
        btnVideoReplay = findViewById(R.id.btn_video_replay);

        // Covers with other aspect ratios are fitted whole, and the background color fills the
        // space left around them.
        ivVideoCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivVideoCover.setBackgroundColor(getContext().getResources().getColor(R.color.color_f2f2f2));
    }

    private void setListener() {
        findViewById(R.id.ll_book_container).setOnClickListener(this);
        btnBottomRead.setOnClickListener(this);
        btnVideoRead.setOnClickListener(this);
        btnVideoReplay.setOnClickListener(this);
        // The tips layout has no case in onClick, so a click on it is consumed and only reaches
        // the tracking call.
        llVideoOverTips.setOnClickListener(this);
    }

    @Override
    public void attach(ControlWrapper videoPlayController) {
        // Kept for the duration read in the playing state and for replay.
        mControlWrapper = videoPlayController;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            //播放中记录视频时长
            case 3:
                // Captured when playback starts so logCompleted can report it; it stays 0 until
                // the first playing state.
                mDuration = mControlWrapper.getDuration();
                break;
            //播放完成
            case 5:
                showVideoOverTipsLayout();
                logCompleted();
                break;
            //空闲
            case 0:
                hideVideoOverTips();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    /**
     * Called for each item; an empty cover URL skips loading and leaves whatever image the view
     * already showed.
     */
    public void bindData(VideoFlowBean.VideoInfo videoInfo, int position) {
        mVideoInfo = videoInfo;
        mPosition = position;
        tvBookName.setText(videoInfo.bookName);
        tvBookDesc.setText(videoInfo.desc);
        // Sets the card height from coverType before the images load.
        resetVideoLayoutParams(videoInfo);
        //视频封面图
        if (!TextUtils.isEmpty(videoInfo.cover)) {
            ImageLoader2.getInstance().loadImageFromContext(getContext(), ivVideoCover, videoInfo.cover);
        }
        //书籍封面图
        if (!TextUtils.isEmpty(videoInfo.bookCover)) {
            ImageLoader2.getInstance().loadImageFromContext(getContext(), ivBookThumb, videoInfo.bookCover);
        }

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    /**
     * 埋点点击
     *
     * @param bzName 埋点名称
     */
    public void logClick(String bzName) {
        if (mVideoInfo != null) {
            // The position is sent as text, so index 3 becomes "3".
            StatisticsManager.getInstance().logEvent("list_play", "2", "list_play", "视频列表播放页", "0", "", "", "0", mVideoInfo.bookId, mVideoInfo.bookName, mPosition + "", bzName, PackageControlUtils.getChannel());
            EventTracker.trackVideoOperation(bzName, "视频流", "", mVideoInfo.bookId, mVideoInfo.bookName);
        }
    }

    private void logCompleted() {
        if (mVideoInfo != null) {
            // The duration captured in the playing state is sent as text, for example 15000
            // becomes "15000".
            EventTracker.trackVideoOperation("结束", "视频流", mDuration + "", mVideoInfo.bookId, mVideoInfo.bookName);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // The book container and both read buttons take the same path to the reader.
            case R.id.ll_book_container:
            case R.id.btn_video_read:
            case R.id.btn_bottom_read:
                skipToBookDetailOrReader();
                break;
            case R.id.btn_video_replay:
                // Hides the tips first so they do not cover the video while it restarts.
                hideVideoOverTips();
                if (mControlWrapper != null) {
                    mControlWrapper.replay(true);
                }
                logClick("play");
                break;
            default:
                break;
        }
        // Runs for every click, including ids with no case above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 隐藏视频打完后封面tips
     */
    public void hideVideoOverTips() {
        if (llVideoOverTips != null) {
            llVideoOverTips.setVisibility(GONE);
        }
    }

    /**
     * 跳转到详情/阅读
     */
    private void skipToBookDetailOrReader() {
        // Opens only when the context is an Activity and an item is bound; in every case the tips
        // are hidden afterwards.
        if (getContext() instanceof Activity && mVideoInfo != null) {
            logClick("read");
            ReaderLauncher.open((Activity) getContext(), 1, -1, mVideoInfo.bookId,
                    null, 0, false);
        }
        hideVideoOverTips();
    }

    private void showVideoOverTipsLayout() {
        llVideoOverTips.setVisibility(VISIBLE);
    }


    /**
     * 设置视频自动播放布局高度
     *
     * @param playInfo 视频播放信息
     */
    private void resetVideoLayoutParams(VideoFlowBean.VideoInfo playInfo) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cvPlayView.getLayoutParams();
        // Height 0 with a dimensionRatio makes ConstraintLayout derive the height from the width:
        // with coverType 2 and width 1080 the height is about 607, and with any other type it is
        // 1080 × 1.3 = 1404.
        layoutParams.height = 0;
        if (playInfo.coverType == 2) {
            layoutParams.dimensionRatio = "16:9";
        } else {
            layoutParams.dimensionRatio = "1:1.3";
        }
        // Reapplies the changed params so the card is laid out again.
        cvPlayView.setLayoutParams(layoutParams);
    }
}
