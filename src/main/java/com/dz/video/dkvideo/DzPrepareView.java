package com.dz.video.dkvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The cover over a video (its child "thumb" holds the picture): shown until the video plays and
 * again when it stops or fails; a tap plays it.
 */
public class DzPrepareView extends FrameLayout implements IControlComponent {

    public ControlWrapper controlWrapper;
    public PrepareListener prepareListener;

    public interface PrepareListener {
        void onVideoClicked();

        void onPlayClicked();
    }

    public DzPrepareView(Context context) {
        super(context);
    }

    public DzPrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrepareListener(PrepareListener listener) {
        prepareListener = listener;
    }

    /**
     * A tap tells the listener first (it may bind the player to this cover): a tap on a playing
     * video or one to play; then the player plays or pauses.
     */
    public void setClickTogglePlay() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean playing = controlWrapper != null && controlWrapper.isPlaying();
                if (prepareListener != null && playing) {
                    prepareListener.onVideoClicked();
                } else if (prepareListener != null) {
                    prepareListener.onPlayClicked();
                }
                if (controlWrapper != null) {
                    controlWrapper.togglePlay();
                }
            }
        });
    }

    public void setMute() {
        if (controlWrapper != null) {
            controlWrapper.setMute(true);
        }
    }

    /** Sound back on, and the cover shown until the new start plays. */
    public void resetState() {
        if (controlWrapper != null) {
            controlWrapper.setMute(false);
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void attach(ControlWrapper wrapper) {
        controlWrapper = wrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        boolean shown = playState <= VideoView.STATE_PREPARING || playState == VideoView.STATE_START_ABORT;
        setVisibility(shown ? VISIBLE : GONE);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
