/*
 * Supplies a new TextureRenderView for each createRenderView call; create returns a fresh factory
 * each time, and the factory holds no state.
 */
package video.render;

import android.content.Context;

import com.dueeeke.videoplayer.render.TextureRenderView;

public class TextureRenderViewFactory extends RenderViewFactory {

    public static TextureRenderViewFactory create() {
        return new TextureRenderViewFactory();
    }

    @Override
    public RenderView createRenderView(Context context) {
        return new TextureRenderView(context);
    }
}
