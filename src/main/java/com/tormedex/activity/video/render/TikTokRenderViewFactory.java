/*
 * Supplies the player's render views: each createRenderView call builds a new TextureRenderView
 * for the given context and wraps it in a TikTokRenderView.
 */
package com.tormedex.activity.video.render;

import video.render.RenderView;
import video.render.RenderViewFactory;

import android.content.Context;

import com.dueeeke.videoplayer.render.TextureRenderView;

/**
 * 视频渲染器的工厂
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public RenderView createRenderView(Context context) {
        TextureRenderView textureRenderView = new TextureRenderView(context);
        return new TikTokRenderView(textureRenderView);
    }

}
