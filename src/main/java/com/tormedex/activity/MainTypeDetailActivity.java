package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.IssActivity;
import com.tormedex.R;
import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;

import app.http.TaskRunner;
import app.reader.BookApi;
import app.ui.adapter.ClassifyBookAdapter;
import model.ParamHolder;

/**
 * One category's books (extras title, cid, channelId; "vip" for the VIP library), opened from the
 * category and store pages.
 */
public class MainTypeDetailActivity extends IssActivity {
    public DianZhongCommonTitle titleView;
    public RecyclerView listView;
    public DianzhongDefaultView emptyView;
    public ClassifyBookAdapter adapter;
    public String cid;

    public static void launch(Context context, String title, String cid, String channelId) {
        Intent intent = new Intent(context, MainTypeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cid", cid);
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    public static void launchVip(Context context, String title, String cid) {
        Intent intent = new Intent(context, MainTypeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cid", cid);
        intent.putExtra("vip", true);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new DianZhongCommonTitle(this);
        root.addView(titleView);
        emptyView = new DianzhongDefaultView(this);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);
        listView = new RecyclerView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void initView() {
        listView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        titleView.setTitle(getIntent().getStringExtra("title"));
        cid = getIntent().getStringExtra("cid");
        ParamHolder category = new ParamHolder();
        category.key = getIntent().getStringExtra("title");
        category.value = cid;
        category.type = getIntent().getBooleanExtra("vip", false) ? "vip" : getIntent().getStringExtra("channelId");
        adapter = new ClassifyBookAdapter(this, category);
        listView.setAdapter(adapter);
        loadBooks();
    }

    @Override
    public void setListener() {
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBooks();
            }
        });
    }

    public final void loadBooks() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                ClassifyBean bean = null;
                try {
                    bean = BookApi.getInstance(MainTypeDetailActivity.this).getClassifyBean(cid == null ? "" : cid, "", "", "", "", "", "");
                } catch (Exception ignored) {
                }
                final ClassifyBean result = bean;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        boolean failed = result == null || !result.isSuccess();
                        emptyView.setVisibility(failed ? View.VISIBLE : View.GONE);
                        if (failed) {
                            emptyView.settextViewTitle(getString(R.string.no_net));
                            emptyView.setTextviewOper(getString(R.string.click_reload));
                        } else {
                            adapter.updateBooks(result.getBook_list(), false);
                        }
                    }
                });
            }
        });
    }
}
