package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;

public class BookOperationCommentResultInfo extends PublicBean<BookOperationCommentResultInfo> {
}
