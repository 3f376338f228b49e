package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;
import java.util.ArrayList;

public class BookCommentInfo extends PublicBean<BookCommentInfo> {
    public ArrayList<String> bookCommentInfo;
    public String comment_id;

    public ArrayList<String> getBookCommentInfo() {
        return bookCommentInfo;
    }

    public String getComment_id() {
        return comment_id;
    }
}
