package com.dz.video.exoplayer;

import android.view.View;

/**
 * What the video dialog tells its opener: the video ended, or "read now" was tapped.
 */
public interface VideoDialogListener {

    void onVideoEnd(View v, String videoStatus, long duration);

    void onReadNow(View v, ExoPlayerDialog dialog);
}
