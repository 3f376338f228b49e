package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;
import java.util.ArrayList;

public class BookCommentSendResultInfo extends PublicBean<BookCommentSendResultInfo> {
    public ArrayList<BookCommentInfo> bookCommentList;
    public int send_status;
    public String tips;

    public ArrayList<BookCommentInfo> getBookCommentList() {
        return bookCommentList;
    }

    public int getSend_status() {
        return send_status;
    }

    public String getTips() {
        return tips;
    }
}
