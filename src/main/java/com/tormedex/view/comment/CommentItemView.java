package com.tormedex.view.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.bean.comment.BookOperationCommentResultInfo;

import app.http.TaskRunner;
import app.reader.BookApi;
import app.widget.ToastUtils;

/**
 * One comment: the writer, the stars, the text and the date; the extra line (the book) shows
 * where the page lists comments of several books.
 */
public class CommentItemView extends LinearLayout {

    public TextView nameView;
    public TextView starView;
    public TextView contentView;
    public TextView extraView;
    public String from;

    public CommentItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DensityUtils.dpToPx(context, 15);
        setPadding(padding, padding / 2, padding, padding / 2);
        nameView = addText(14);
        starView = addText(12);
        contentView = addText(14);
        extraView = addText(12);
    }

    public final TextView addText(int sizeDp) {
        TextView view = new TextView(getContext());
        view.setTextSize(sizeDp);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return view;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setExtraViewVisibility(int visibility) {
        extraView.setVisibility(visibility);
    }

    public void bindData(BookCommentInfo comment) {
        nameView.setText(comment.nickName);
        float star = formatStar(comment.score);
        StringBuilder stars = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            stars.append(i <= star ? '★' : '☆');
        }
        starView.setText(stars.append("  ").append(comment.time == null ? "" : comment.time));
        contentView.setText(comment.content);
        extraView.setText(TextUtils.isEmpty(comment.book_id) ? "" : "书籍ID：" + comment.book_id);
    }

    /**
     * Stars between 0 and 5, in halves: 3.3 gives 3.5, 7 gives 5, a negative value 0.
     */
    public static float formatStar(float star) {
        return Math.max(0, Math.min(5, Math.round(star * 2) / 2f));
    }

    public static float normalizeStar(float star) {
        return formatStar(star);
    }

    public static float computeStar(float star) {
        return formatStar(star);
    }

    /**
     * Sends an operation on the comment (the command, e.g. 3 after the login it waited for) to the
     * server and shows its answer.
     */
    public static void notifyCommentChanged(final Activity activity, final BookCommentInfo comment, final int command) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookOperationCommentResultInfo info = null;
                try {
                    info = BookApi.getInstance(activity).submitBookComment(command, comment.comment_id, comment.content);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final BookOperationCommentResultInfo result = info;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null || !result.isSuccess()) {
                            ToastUtils.showShortGravity(result == null || TextUtils.isEmpty(result.getMsg()) ? "操作失败，请稍后重试" : result.getMsg());
                        }
                    }
                });
            }
        });
    }
}
