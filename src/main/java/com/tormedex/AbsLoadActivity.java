package com.tormedex;

import android.app.Activity;

import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import app.cloud.ChapterRequest;
import app.http.TaskRunner;
import loader.AppContext2;
import loader.LoadResult;

/**
 * Base of pages that load books and chapters behind the loading dialog.
 */
public abstract class AbsLoadActivity extends AbsSkinActivity {

    /** Loads the chapter behind the dialog, then opens it: an audio book in the player, else in the reader. */
    public void loadChapter(final Activity activity, final CatelogInfo catalog, final BookInfo book,
                            final ChapterRequest request) {
        showDialog();
        TaskRunner.execute(new Runnable() {
            public void run() {
                final LoadResult result = AppContext2.getInstance().loadChapter(activity, book, catalog, request);
                TaskRunner.runOnMain(new Runnable() {
                    public void run() {
                        dissMissDialog();
                        if (!result.isSuccess()) {
                            ReaderUtils.dialogOrToast(activity, result.getMessage(activity), true, book.bookid);
                        } else if (book.isSing()) {
                            book.currentCatelogId = result.catelogInfo.catelogid;
                            AudioActivity.launch(activity, book, false);
                        } else {
                            ReaderUtils.intoReader(activity, result.catelogInfo, result.catelogInfo.currentPos);
                        }
                    }
                });
            }
        });
    }
}
