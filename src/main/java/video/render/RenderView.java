package video.render;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.render.IRenderView;

/**
 * Contract for a view that shows an AbstractPlayer's output; attachToPlayer binds the player and
 * release ends use of the view.
 */
public interface RenderView extends IRenderView {

    View getView();

    void attachToPlayer(@NonNull AbstractPlayer player);

    void setScaleType(int scaleType);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoRotation(int degree);

    Bitmap doScreenShot();

    void release();
}
