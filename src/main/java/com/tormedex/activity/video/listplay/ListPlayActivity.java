package com.tormedex.activity.video.listplay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.iss.app.IssActivity;
import com.tormedex.activity.video.tiktok.TikTokPlayActivity;
import com.tormedex.bean.VideoFlowBean;

import java.util.ArrayList;
import java.util.List;

import app.core.ImageLoader2;
import app.http.TaskRunner;
import app.reader.BookApi;

/**
 * The video flow: the books' videos (the given book's first when "bookId" is set), each a cover,
 * name and intro; a tap plays it full screen.
 */
public class ListPlayActivity extends IssActivity {
    public List<VideoFlowBean.VideoInfo> videos = new ArrayList<>();
    public RecyclerView listView;
    public TextView emptyView;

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
        load(getIntent().getStringExtra("bookId"));
    }

    public final void load(final String bookId) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                VideoFlowBean bean = null;
                try {
                    bean = BookApi.getInstance(ListPlayActivity.this).getVideoFlow(0, "0");
                } catch (Exception ignored) {
                }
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
                        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        listView.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = DensityUtils.dpToPx(parent.getContext(), 12);
            row.setPadding(pad, pad, pad, pad);
            ImageView cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(parent.getContext(), 180)));
            TextView name = new TextView(parent.getContext());
            name.setTextSize(16);
            name.setTextColor(Color.parseColor("#222222"));
            row.addView(name);
            TextView desc = new TextView(parent.getContext());
            desc.setTextColor(Color.parseColor("#888888"));
            row.addView(desc);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final VideoFlowBean.VideoInfo info = videos.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ImageLoader2.getInstance().loadUrlDefault(ListPlayActivity.this, (ImageView) row.getChildAt(0), info.cover);
            ((TextView) row.getChildAt(1)).setText(info.bookName);
            ((TextView) row.getChildAt(2)).setText(info.desc);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TikTokPlayActivity.launch(ListPlayActivity.this, info, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
