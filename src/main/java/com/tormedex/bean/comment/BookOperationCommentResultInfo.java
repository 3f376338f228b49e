package com.tormedex.bean.comment;

import com.iss.bean.BaseBean;

public class BookOperationCommentResultInfo extends BaseBean<BookOperationCommentResultInfo> {
}
