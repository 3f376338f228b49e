package com.dz.video.exoplayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

/**
 * A book's video in a dialog, played by ExoPlayer, with the book's name and a "read now" button.
 */
public class ExoPlayerDialog extends Dialog {

    public final ExoPlayer player;
    public final VideoDialogListener listener;
    public final long startTime = System.currentTimeMillis();
    public boolean released;

    public ExoPlayerDialog(Context context, String videoUrl, String bookName, String clickTips, VideoDialogListener listener) {
        super(context);
        this.listener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(context);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 600, Gravity.CENTER));
        root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        TextView name = new TextView(context);
        name.setText(bookName);
        name.setTextColor(Color.WHITE);
        name.setPadding(24, 16, 24, 8);
        root.addView(name);
        final TextView readNow = new TextView(context);
        readNow.setText(TextUtils.isEmpty(clickTips) ? "立即阅读" : clickTips);
        readNow.setTextColor(Color.WHITE);
        readNow.setBackgroundColor(Color.rgb(0xE5, 0x39, 0x35));
        readNow.setGravity(Gravity.CENTER);
        readNow.setPadding(24, 20, 24, 20);
        root.addView(readNow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        player = new ExoPlayer.Builder(context).build();
        player.setVideoSurfaceView(surface);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED && ExoPlayerDialog.this.listener != null) {
                    ExoPlayerDialog.this.listener.onVideoEnd(readNow, "end", System.currentTimeMillis() - startTime);
                }
            }
        });
        player.setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)));
        player.prepare();
        player.setPlayWhenReady(true);
        readNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ExoPlayerDialog.this.listener != null) {
                    ExoPlayerDialog.this.listener.onReadNow(v, ExoPlayerDialog.this);
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                release();
            }
        });
    }

    public static ExoPlayerDialog show(Context context, String videoUrl, String bookId, String bookName, String clickTips,
                                       String coverVideoUrl, VideoDialogListener listener) {
        ExoPlayerDialog dialog = new ExoPlayerDialog(context, videoUrl, bookName, clickTips, listener);
        dialog.show();
        return dialog;
    }

    public void release() {
        if (!released) {
            released = true;
            player.release();
        }
    }
}
