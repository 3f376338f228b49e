package com.tormedex.activity.comic;

import android.content.Context;
import android.content.Intent;

import com.tormedex.activity.detail.ComicDetailChapterActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.database.bean.BookInfo;

/** The comic reader menu's catalogue: the detail page's list of the comic's episodes. */
public class ComicCatalogActivity extends ComicDetailChapterActivity {

    public static void launch(Context context, BookInfo book, String catalogId) {
        BookDetailInfoResBean detail = new BookDetailInfoResBean();
        detail.bookId = book.bookid;
        detail.bookName = book.bookname;
        detail.isComic = true;
        context.startActivity(new Intent(context, ComicCatalogActivity.class).putExtra("book_detail_Bean", detail)
                .putExtra("catalogId", catalogId));
    }
}
