package com.tormedex.bean.comment;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class BookCommentInfo extends BaseBean<BookCommentInfo> {
    public String publicBean;
    public ArrayList<String> bookCommentInfo;
    public String comment_id;

    public ArrayList<String> getBookCommentInfo() {
        return bookCommentInfo;
    }

    public String getComment_id() {
        return comment_id;
    }
}
