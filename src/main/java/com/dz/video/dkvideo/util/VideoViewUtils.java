package com.dz.video.dkvideo.util;

import android.view.View;
import android.view.ViewGroup;

public class VideoViewUtils {

    /** Takes the view out of its parent, if it has one, so it can be added elsewhere. */
    public static void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
