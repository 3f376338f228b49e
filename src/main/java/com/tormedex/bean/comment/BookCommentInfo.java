package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;
import java.util.ArrayList;

/**
 * A page of comments (bookCommentInfo), each of them a BookCommentInfo too: who wrote what on
 * which book, with its score (1-5) and date.
 */
public class BookCommentInfo extends PublicBean<BookCommentInfo> {
    public ArrayList<BookCommentInfo> bookCommentInfo;
    public String comment_id;
    public String book_id;
    public String nickName;
    public String content;
    public int score;
    public String time;

    public ArrayList<BookCommentInfo> getBookCommentInfo() {
        return bookCommentInfo;
    }

    public String getComment_id() {
        return comment_id;
    }
}
