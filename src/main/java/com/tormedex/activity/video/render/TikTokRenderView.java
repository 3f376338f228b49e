package com.tormedex.activity.video.render;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import video.render.RenderView;
import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Shows a video full screen the TikTok way: a portrait video fills the screen, cropped at its
 * edges; a landscape one fits inside it. Everything else is the wrapped render view's.
 */
public class TikTokRenderView implements RenderView {

    public final RenderView renderView;

    public TikTokRenderView(RenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        renderView.setVideoSize(videoWidth, videoHeight);
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setScaleType(videoHeight > videoWidth ? VideoView.SCREEN_SCALE_CENTER_CROP : VideoView.SCREEN_SCALE_DEFAULT);
        }
    }

    @Override
    public void attachToPlayer(@NonNull AbstractPlayer player) {
        renderView.attachToPlayer(player);
    }

    @Override
    public View getView() {
        return renderView.getView();
    }

    @Override
    public void setScaleType(int scaleType) {
        renderView.setScaleType(scaleType);
    }

    @Override
    public void setVideoRotation(int degree) {
        renderView.setVideoRotation(degree);
    }

    @Override
    public Bitmap doScreenShot() {
        return renderView.doScreenShot();
    }

    @Override
    public void release() {
        renderView.release();
    }
}
