/*
 * A book-detail section holding up to three comments, a write-comment button, a more-comments row
 * and an empty placeholder. Construction first inflates the layout into this view, then looks up
 * the children and attaches a CommentBookDetailAdapter, then registers click listeners. This order
 * matters because the lookups find children only after inflation, and the listeners need the views
 * that were found. setData chooses between the list state and the empty state. It also stores the
 * book id, name, score and cover, which onClick later uses to start the write flow or the comment
 * screen, and each of those clicks logs a statistics event.
 */
package com.tormedex.view.comment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.CommentPresenter;

import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.view.recharge.SelfAdapterLinearLayoutManager;
import com.melroro.R;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import app.analytics.StatisticsManager;

import app.widget.ToastUtils;

/**
 * Handles clicks on its own children through the View.OnClickListener it implements.
 */
public class CommentBookDetailViewV2 extends RelativeLayout implements View.OnClickListener {
    public Context context;

    public RecyclerView commentRecyclerView;//评论列表
    public RelativeLayout emptyView;//空布局
    public TextView writeButton;//发表评论
    public RelativeLayout moreLayout;//更多评论
    public TextView moreButton;//更多评论按钮

    /**
     * Created in initView and filled by setData.
     */
    public CommentBookDetailAdapter adapter;

    /**
     * These are null until setData runs. In that state both buttons show a toast instead of
     * acting.
     */
    public String bookId;
    public String bookName;
    public String bookScore;
    public String bookCover;//书本封面

    public CommentBookDetailViewV2(@NonNull Context context) {
        this(context, null);
    }

    public CommentBookDetailViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here with null attributes and style 0, so every construction
     * path runs inflation, lookup and listener setup once.
     */
    public CommentBookDetailViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateView();
        initView();
        setListeners();
    }


    /**
     * writeButton and moreButton are used without null checks, so the layout must contain both
     * ids. The empty view is optional.
     */
    public final void setListeners() {
        writeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        if (emptyView != null) {
            emptyView.setOnClickListener(this);
        }
    }

    public final void initView() {
        commentRecyclerView = findViewById(R.id.view_recyclerview);
        writeButton = findViewById(R.id.textView_write);
        moreLayout = findViewById(R.id.relativelayout_more);
        moreButton = findViewById(R.id.textview_more_comment);
        emptyView = findViewById(R.id.rl_empty);

        SelfAdapterLinearLayoutManager layoutManager = new SelfAdapterLinearLayoutManager(context, false);
        commentRecyclerView.setLayoutManager(layoutManager);
        adapter = new CommentBookDetailAdapter(context);
        commentRecyclerView.setAdapter(adapter);

    }

    public final void inflateView() {
        // With this as root and attachToRoot defaulting to true, the layout's children are added
        // directly to this RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_layout_bookdetail_comment_v2, this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view is still reported to the click tracker before the method returns.
        if (v == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            /* 写评论 */
            case R.id.textView_write:
            // Both the write button and the empty placeholder start the comment flow. With no book
            // id a short toast appears instead, and the statistics event is logged in both cases.
            case R.id.rl_empty:
                if (!TextUtils.isEmpty(bookId)) {
                    // Concatenating with "" turns a null name into the text "null" instead of
                    // passing null.
                    CommentPresenter.checkCommentStatus(context, bookId, bookName + "", 1);
                } else {
                    ToastUtils.showShortRes(2131755260);
                }

                StatisticsManager.getInstance().logEvent("sjxq", "fspl", "", getUploadMap(), null);

                break;
            /* 更多评论 */
            case R.id.textview_more_comment:
                if (!TextUtils.isEmpty(bookId)) {
                    // Opens the full comment list with the name, id, cover and score. Unlike a tap
                    // on an adapter row, no single comment is passed.
                    Intent intent = new Intent(getContext(), BookCommentMoreActivity.class);
                    intent.putExtra("tag_book_name", bookName + "");
                    intent.putExtra("tag_book_id", bookId);
                    intent.putExtra("tag_book_cover", bookCover);
                    intent.putExtra("tag_book_score", bookScore);
                    context.startActivity(intent);
                    IssActivity.showActivity(context);
                } else {
                    ToastUtils.showShortRes(2131755246);
                }

                StatisticsManager.getInstance().logEvent("sjxq", "qbpl", "", getUploadMap(), null);
                break;
            default:
                break;
        }
        // Every path except the null-view case reaches this tracking call after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @NonNull
    private HashMap<String, String> getUploadMap() {
        // A new map is built for each event. Its values can be null before setData has run.
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bookId);
        map.put("book_name", bookName);
        return map;
    }

    /**
     * Shows the list only when there is at least one comment and the book id is not empty;
     * otherwise it shows the empty placeholder and hides the list and the more row. A
     * comment_total such as "12" is formatted into the more-comments text, while a null or empty
     * total hides that row. rating and bookCover are only stored, for use by the more-comments
     * click.
     */
    public void setData(ArrayList<BookCommentInfo> bookCommentInfos, String bookId, String bookName, String rating, String bookCover, String comment_total) {
        if (bookCommentInfos != null && bookCommentInfos.size() > 0 && !TextUtils.isEmpty(bookId)) {
            if (TextUtils.isEmpty(comment_total)) {
                moreLayout.setVisibility(GONE);
            } else {
                moreButton.setText(String.format(getContext().getString(R.string.bookdetail_comment_more), comment_total));
                moreLayout.setVisibility(VISIBLE);
            }

            commentRecyclerView.setVisibility(VISIBLE);
            adapter.setData(bookCommentInfos, bookId, bookName);
            // Posting the refresh runs it on a later turn of the message queue, after the
            // adapter's data has already been replaced.
            commentRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }

        } else {
            moreLayout.setVisibility(GONE);
            commentRecyclerView.setVisibility(GONE);
            if (emptyView != null) {
                emptyView.setVisibility(VISIBLE);
            }
        }
        // These are stored in the empty branch too, so a valid bookId with no comments still lets
        // the empty view open the write flow.
        this.bookId = bookId;
        this.bookName = bookName;
        this.bookScore = rating;
        this.bookCover = bookCover;
    }

}
