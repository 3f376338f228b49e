/*
 * Turns a list of book comments into rows for a RecyclerView and shows at most three of them. The
 * owner calls setData with the comments and the book id and name. It must then notify the adapter
 * itself, because setData does not. Each row is a CommentItemView set up for the book-detail
 * origin with its extra view hidden. Tapping a row starts BookCommentMoreActivity with that
 * comment and logs a statistics event. The click reads the id and name fields when the tap
 * happens, so a later setData changes what rows that are already bound will send.
 */
package com.tormedex.view.comment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.bean.comment.BookCommentInfo;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.StatisticsManager;

/**
 * Shows at most the first three comments of a book on the detail page. Tapping a row opens the
 * book's comment list.
 */
public class CommentBookDetailAdapter extends RecyclerView.Adapter<CommentBookDetailAdapter.CommentViewHolder> {
    /**
     * Created empty in the constructor and refilled in place by setData, so setData never replaces
     * the reference itself.
     */
    public List<BookCommentInfo> commentList;

    public Context context;

    /**
     * These are read inside each row's click listener when the tap happens, not captured when the
     * row is bound.
     */
    public String bookId;
    public String bookName;

    public CommentBookDetailAdapter(Context context) {
        this.context = context;
        commentList = new ArrayList<>();
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets a fresh view built from the adapter's context. viewType is ignored
        // because there is only one kind of row.
        CommentItemView commentView = new CommentItemView(context);
        commentView.setFrom("BookDetailActivity");
        commentView.setExtraViewVisibility(View.GONE);
        return new CommentViewHolder(commentView);
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three. A list of 5 gives 3, a list of 2 gives 2, and a null or
        // empty list gives 0.
        return (commentList != null && commentList.size() > 0) ? Math.min(3, commentList.size()) : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // If the entry is null or out of range, the method returns early and the recycled row
        // keeps its previous data and listener.
        if (commentList == null || position >= commentList.size()) {
            return;
        }
        BookCommentInfo comment = commentList.get(position);
        if (comment == null) {
            return;
        }

        holder.commentView.bindData(comment);
        // The comment id becomes the view's tag and replaces any tag from an earlier binding.
        holder.commentView.setTag(comment.getComment_id());
        // A new listener is attached on every bind, so a recycled view always sends the comment
        // now bound to it.
        holder.commentView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
              // The whole comment object goes into the extras, which compiles only because
              // BookCommentInfo is a type an Intent can carry.
              Intent intent = new Intent(context, BookCommentMoreActivity.class);
                intent.putExtra("tag_book_id", bookId);
                intent.putExtra("tag_comment_bean", comment);
                intent.putExtra("tag_book_name", bookName);
                context.startActivity(intent);
                IssActivity.showActivity(context);

                HashMap<String, String> map = new HashMap<>();
                map.put("bid", bookId);
                map.put("book_name", bookName);
                // Logs the row tap with the book id and name, using a different action code from
                // the write and more-comment events in CommentBookDetailViewV2.
                StatisticsManager.getInstance().logEvent("sjxq", "plxq", "", map, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Replaces the held comments with the elements of rankingList and stores the book id and name.
     * A null rankingList leaves the list empty. The caller must then call notifyDataSetChanged.
     */
    public void setData(List<BookCommentInfo> rankingList, String bid, String bookName) {
        this.bookName = bookName;
        this.bookId = bid;
        // The size check only skips clearing a list that is already empty. The elements are copied
        // into the adapter's own list rather than sharing the caller's list.
        if (commentList != null && commentList.size() > 0) {
            commentList.clear();
        }
        if (rankingList != null) {
            commentList.addAll(rankingList);
        }
    }

    /**
     * Keeps the typed CommentItemView so binding can call bindData without a cast.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public CommentItemView commentView;

        public CommentViewHolder(CommentItemView itemView) {
            super(itemView);
            this.commentView = itemView;
        }


    }


}
