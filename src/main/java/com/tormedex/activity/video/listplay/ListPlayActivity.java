package com.tormedex.activity.video.listplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.video.dkvideo.DzPrepareView;
import com.dz.video.dkvideo.DzVideoController;
import com.dz.video.dkvideo.util.VideoViewUtils;
import com.iss.app.IssActivity;
import com.tormedex.bean.VideoFlowBean;

import java.util.ArrayList;
import java.util.List;

import app.http.TaskRunner;
import app.reader.BookApi;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The video flow: the books' videos (the given book's first when "bookId" is set), each a cover,
 * name and intro; a tap on its cover plays it in the list, in the one player the page moves
 * from item to item.
 */
public class ListPlayActivity extends IssActivity {
    public List<VideoFlowBean.VideoInfo> videos = new ArrayList<>();
    public RecyclerView listView;
    public TextView emptyView;
    public VideoView videoView;
    public DzVideoController controller;
    public int playingPos = -1;

    public static void launch(Context context) {
        launch(context, null);
    }

    public static void launch(Context context, String bookId) {
        Intent intent = new Intent(context, ListPlayActivity.class);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(this);
        emptyView.setText("暂无视频");
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);
        listView = new RecyclerView(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(new VideoAdapter());
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        videoView = new VideoView(this);
        controller = new DzVideoController(this);
        videoView.setVideoController(controller);
        videoView.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                if (playState == VideoView.STATE_IDLE) {
                    VideoViewUtils.detachFromParent(videoView);
                    playingPos = -1;
                }
            }
        });
        listView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                if (videoView.getParent() == ((ListPlayItemView) view).cvPlayView) {
                    videoView.release();
                }
            }
        });
        load(getIntent().getStringExtra("bookId"));
    }

    public final void load(final String bookId) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                VideoFlowBean bean = null;
                boolean failed = false;
                try {
                    bean = BookApi.getInstance(ListPlayActivity.this).getVideoFlow(0, "0");
                } catch (Exception e) {
                    failed = true;
                }
                final boolean loadFailed = failed;
                final List<VideoFlowBean.VideoInfo> list = new ArrayList<>();
                if (bean != null && bean.isSuccess() && bean.videoList != null) {
                    for (VideoFlowBean.VideoInfo info : bean.videoList) {
                        list.add(info.bookId != null && info.bookId.equals(bookId) ? 0 : list.size(), info);
                    }
                }
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        videos = list;
                        emptyView.setText(loadFailed ? "加载失败，点击重试" : "暂无视频");
                        emptyView.setOnClickListener(loadFailed ? new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                load(bookId);
                            }
                        } : null);
                        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        listView.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /** Moves the player into the item and binds the item's views to it; the cover's tap then starts it. */
    public final void play(ListPlayItemView item, int position) {
        if (playingPos == position) {
            return;
        }
        videoView.release();
        controller.removeAllDissociateComponents();
        videoView.setUrl(videos.get(position).videoUrl);
        controller.bindView(item, true);
        controller.bindView(item.mPrepareView, true);
        item.cvPlayView.addView(videoView, 0);
        playingPos = position;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new ListPlayItemView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final ListPlayItemView item = (ListPlayItemView) holder.itemView;
            item.bindData(videos.get(position), position);
            item.mPrepareView.setPrepareListener(new DzPrepareView.PrepareListener() {
                @Override
                public void onVideoClicked() {
                    // The player may be playing another item: this cover's tap plays this one.
                    play(item, position);
                }

                @Override
                public void onPlayClicked() {
                    play(item, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
