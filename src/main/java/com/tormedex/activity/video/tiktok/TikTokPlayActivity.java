package com.tormedex.activity.video.tiktok;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.video.dkvideo.DzVideoController;
import com.iss.app.IssActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.video.render.TikTokRenderViewFactory;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.VideoFlowBean;

import app.core.ImageLoader2;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * One book's video full screen (extra "video", played at once when "autoPlay"), with the book's
 * name and a button to its detail; TikTokControlView over it shows the cover, loading and pause,
 * and a tap plays or pauses.
 */
public class TikTokPlayActivity extends IssActivity {
    public VideoView videoView;
    public VideoFlowBean.VideoInfo videoInfo;

    public static void launch(Context context, VideoFlowBean.VideoInfo videoInfo, boolean autoPlay) {
        Intent intent = new Intent(context, TikTokPlayActivity.class);
        intent.putExtra("video", videoInfo);
        intent.putExtra("autoPlay", autoPlay);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    public static VideoFlowBean.VideoInfo generateVideoInfo(BookDetailInfoResBean book) {
        VideoFlowBean.VideoInfo info = new VideoFlowBean.VideoInfo();
        info.bookId = book.bookId;
        info.bookName = book.bookName;
        info.desc = book.introduction;
        info.bookCover = book.coverWap;
        info.cover = book.coverWap;
        info.videoUrl = book.videoUrl;
        return info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoInfo = (VideoFlowBean.VideoInfo) getIntent().getSerializableExtra("video");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        DzVideoController controller = new DzVideoController(this);
        videoView.setVideoController(controller);
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        TikTokControlView control = new TikTokControlView(this);
        controller.bindView(control, false);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setPadding(40, 40, 40, 60);
        TextView name = new TextView(this);
        name.setTextColor(Color.WHITE);
        name.setTextSize(17);
        name.setText(videoInfo == null ? "" : videoInfo.bookName);
        bottom.addView(name);
        TextView read = new TextView(this);
        read.setText("阅读原著");
        read.setTextColor(Color.WHITE);
        read.setBackgroundColor(Color.parseColor("#E8554D"));
        read.setPadding(30, 16, 30, 16);
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoInfo != null) {
                    BookDetailActivity.launch(TikTokPlayActivity.this, videoInfo.bookId);
                }
            }
        });
        bottom.addView(read, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(bottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        if (videoInfo != null) {
            ImageLoader2.getInstance().loadImageFromContext(this, (ImageView) control.findViewById(R.id.ivCover), videoInfo.cover);
        }
        if (videoInfo != null && videoInfo.videoUrl != null) {
            videoView.setUrl(videoInfo.videoUrl);
            videoView.setLooping(true);
            if (getIntent().getBooleanExtra("autoPlay", true)) {
                videoView.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
    }
}
