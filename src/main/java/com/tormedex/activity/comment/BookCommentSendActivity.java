package com.tormedex.activity.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.dz.lib.utils.ALog;
import com.iss.app.IssActivity;
import com.tormedex.bean.comment.BookCommentSendResultInfo;
import com.tormedex.view.DianZhongCommonTitle;

import app.http.TaskRunner;
import app.reader.BookApi;
import app.widget.ToastUtils;

/**
 * Writing a comment on a book: the stars (1-5) and the text, prefilled with the user's earlier
 * comment; "发表" sends it to the server.
 */
public class BookCommentSendActivity extends IssActivity {

    public DianZhongCommonTitle mTitle;
    public RatingBar ratingBar;
    public EditText contentEdit;
    public String bookId;

    public static void launch(Context context, String bookId, String content, float score, String bookName,
                              String commentId, int commentType) {
        Intent intent = new Intent(context, BookCommentSendActivity.class);
        intent.putExtra("tag_book_id", bookId);
        intent.putExtra("tag_content", content);
        intent.putExtra("tag_score", score);
        intent.putExtra("tag_book_name", bookName);
        intent.putExtra("tag_comment_id", commentId);
        intent.putExtra("tag_comment_type", commentType);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new DianZhongCommonTitle(this);
        ratingBar = new RatingBar(this);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        contentEdit = new EditText(this);
        contentEdit.setHint("说说你对这本书的看法吧");
        root.addView(mTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(ratingBar, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(contentEdit, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        bookId = intent.getStringExtra("tag_book_id");
        String bookName = intent.getStringExtra("tag_book_name");
        mTitle.setTitle(TextUtils.isEmpty(bookName) ? "写评论" : bookName);
        mTitle.setRightOperTitle("发表");
        float score = intent.getFloatExtra("tag_score", 0);
        ratingBar.setRating(score > 0 ? score : 5);
        contentEdit.setText(intent.getStringExtra("tag_content"));
    }

    @Override
    public void setListener() {
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(contentEdit.getText().toString().trim(), (int) ratingBar.getRating());
            }
        });
    }

    public final void send(final String content, final int score) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortGravity("请输入评论内容");
            return;
        }
        showDialog();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookCommentSendResultInfo info = null;
                try {
                    info = BookApi.getInstance(BookCommentSendActivity.this).sendBookComment(bookId, content, score, "", 0, "");
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final BookCommentSendResultInfo result = info;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        dissMissDialog();
                        if (result != null && result.isSuccess() && result.getSend_status() == 1) {
                            ToastUtils.showShortGravity("评论发表成功");
                            finish();
                        } else {
                            ToastUtils.showShortGravity(result == null || TextUtils.isEmpty(result.getTips()) ? "评论发表失败，请稍后重试" : result.getTips());
                        }
                    }
                });
            }
        });
    }
}
