package video.render;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import video.player.ReaderPlayer;
import xyz.doikki.videoplayer.render.IRenderView;

/**
 * Contract for a view that shows a ReaderPlayer's output; attachToPlayer binds the player and
 * release ends use of the view.
 */
public interface RenderView extends IRenderView {

    View getView();

    void attachToPlayer(@NonNull ReaderPlayer player);

    void setScaleType(int scaleType);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoRotation(int degree);

    Bitmap doScreenShot();

    void release();
}
