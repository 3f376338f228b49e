package com.tormedex.activity.comment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iss.app.IssActivity;

import app.presenter.CommentPresenter;

/**
 * All comments of a book (extras tag_book_id, tag_book_name, tag_book_cover), page by page, with
 * "写评论" that checks the user may comment and opens the editor.
 */
public class BookCommentMoreActivity extends BookCommentPersonCenterActivity {

    public String bookName;

    public static void launch(Context context, String bookId, String bookName, String bookCover) {
        Intent intent = new Intent(context, BookCommentMoreActivity.class);
        intent.putExtra("tag_book_id", bookId);
        intent.putExtra("tag_book_name", bookName);
        intent.putExtra("tag_book_cover", bookCover);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void initView() {
        super.initView();
        mPresenter.bookId = getIntent().getStringExtra("tag_book_id");
        bookName = getIntent().getStringExtra("tag_book_name");
        mTitle.setTitle(bookName == null ? "书评" : bookName);
        mTitle.setRightOperTitle("写评论");
    }

    @Override
    public void setListener() {
        super.setListener();
        mTitle.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentPresenter.checkCommentStatus(BookCommentMoreActivity.this, mPresenter.bookId, bookName, 1);
            }
        });
    }
}
