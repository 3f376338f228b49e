package com.dz.video.dkvideo;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * The player's controller with no layout of its own: the views bound to it show the video's state.
 */
public class DzVideoController extends BaseVideoController {

    public DzVideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /** Binds a view to the player's states; a dissociated view stays where it is, others go over the video. */
    public void bindView(IControlComponent view, boolean dissociate) {
        addControlComponent(view, dissociate);
    }
}
