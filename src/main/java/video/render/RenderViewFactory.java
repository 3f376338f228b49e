/*
 * Abstract factory whose subclasses build a RenderView for a given Context.
 */
package video.render;

import android.content.Context;

public abstract class RenderViewFactory extends xyz.doikki.videoplayer.render.RenderViewFactory {

    public abstract RenderView createRenderView(Context context);
}
