// DKPlayer's TextureRenderView under its old package: the real view (served as xyz.doikki), as the app's RenderView.
package com.dueeeke.videoplayer.render;

import android.content.Context;

import video.render.RenderView;

public class TextureRenderView extends xyz.doikki.videoplayer.render.TextureRenderView implements RenderView {

    public TextureRenderView(Context context) {
        super(context);
    }
}
