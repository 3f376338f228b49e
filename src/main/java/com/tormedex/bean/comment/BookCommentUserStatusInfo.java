package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;

public class BookCommentUserStatusInfo extends PublicBean<BookCommentUserStatusInfo> {
    public String comment_content;
    public float comment_score;
    public String tips;
    public int user_status;

    public String getComment_content() {
        return comment_content;
    }

    public float getComment_score() {
        return comment_score;
    }

    public String getTips() {
        return tips;
    }

    public int getUser_status() {
        return user_status;
    }
}
