package com.tormedex.view;

import android.content.Context;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.MainTypeBean;

/**
 * A ranked book row of the category pages: the rank row of style 6, with or without its rank mark.
 */
public class BookListItemView extends BookListItemViewStyle6 {
    public boolean showRank;

    public BookListItemView(Context context, boolean showRank) {
        super(context);
        this.showRank = showRank;
    }

    public void bindData(BookSimpleBean book, MainTypeBean.RankTypeBean rankType, int position, boolean flag, String module,
                         String fromSource, String packageFrom, String packageName, int packageIndex) {
        bindData(book, position, flag);
        rankView.setVisibility(showRank ? VISIBLE : GONE);
    }
}
