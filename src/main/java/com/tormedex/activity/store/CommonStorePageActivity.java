package com.tormedex.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iss.app.IssActivity;
import com.tormedex.bean.MainTabBean;
import com.tormedex.view.DianZhongCommonTitle;

import app.maintype.MainChannelFragment;

/**
 * A store channel on a page of its own (extras type, id, title): MainChannelFragment shows the channel's templets,
 * or its web page for type "2".
 */
public class CommonStorePageActivity extends IssActivity {

    private DianZhongCommonTitle mTitle;

    private int mContentId;

    public static void launch(Context context, String type, String id, String title) {
        Intent intent = new Intent(context, CommonStorePageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new DianZhongCommonTitle(this);
        root.addView(mTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout content = new FrameLayout(this);
        mContentId = savedInstanceState != null ? savedInstanceState.getInt("content_id", View.NO_ID) : View.NO_ID;
        if (mContentId == View.NO_ID) {
            mContentId = View.generateViewId();
        }
        content.setId(mContentId);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        MainTabBean tab = new MainTabBean();
        tab.channel_type = getIntent().getStringExtra("type");
        tab.channel_id = getIntent().getStringExtra("id");
        tab.title = getIntent().getStringExtra("title");
        mTitle.setTitle(tab.title);
        Bundle args = new Bundle();
        args.putSerializable("tab", tab);
        MainChannelFragment fragment = new MainChannelFragment();
        fragment.setArguments(args);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("content_id", mContentId);
    }

    @Override
    public void setListener() {
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
