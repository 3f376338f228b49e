/*
 * Shows one tip toast per book each time the reader is opened, through a process-wide shared
 * instance. on322RequestBack records the book id first; a non-empty tip is shown and marked in
 * PrefsStore, except that type 2 is skipped once isReaderOpenTipsToday is true. With no tip text
 * it falls back to a VIP toast guarded by a per-book PrefsStore flag. onReaderDestroy clears the
 * recorded id and drops the instance, so the next reader session starts with nothing recorded.
 */
package com.tormedex.activity.reader;

import app.core.PrefsStore;

import android.text.TextUtils;

import com.tormedex.database.bean.BookInfo;

import app.widget.ToastUtils;

public class ReaderEnterTipsHelper {

    private static ReaderEnterTipsHelper instance;

    /**
     * Id of the last book handled; it is set before any toast decision, so a skipped type-2 tip
     * still counts as handled.
     */
    private String lastShowBookId;

    private ReaderEnterTipsHelper() {

    }

    public static ReaderEnterTipsHelper getInstance() {
        if (instance == null) {
            synchronized (ReaderEnterTipsHelper.class) {
                instance = new ReaderEnterTipsHelper();
            }
        }
        return instance;
    }

    private void showTips(String tips) {
        ToastUtils.showLongGravity(tips);
        // Marks the tip as shown in PrefsStore, which the type-2 check reads on later calls.
        PrefsStore.getInstance().markReaderOpenTipsShown();
    }

    private void showVipTip(BookInfo bookInfo) {

        // The flag is per book and is set only when a toast is shown. A super-VIP user on an SVIP
        // book gets the super-VIP tip; otherwise a VIP user gets the VIP tip on VIP books or the
        // non-VIP tip on books that are not free; other users get nothing.
        if (bookInfo != null && !PrefsStore.getInstance().isShowToastInVipBook(bookInfo.bookid)) {
            if (bookInfo.isSvipBook() && PrefsStore.getInstance().getInt("dz.is.super.vip") == 1) {
                ToastUtils.showIconShort(PrefsStore.getInstance().getReaderSuperVipBookTip(), 2131231961);
                PrefsStore.getInstance().setShowToastInVipBook(bookInfo.bookid, true);
            } else if (PrefsStore.getInstance().getInt("dz.sp.is.vip") == 1) {
                if (bookInfo.isVipBook()) {
                    ToastUtils.showIconShort(PrefsStore.getInstance().getReaderVipBookTip(), 2131231961);
                    PrefsStore.getInstance().setShowToastInVipBook(bookInfo.bookid, true);
                } else if (!bookInfo.isFreeBookOrUser()) {
                    ToastUtils.showIconShort(PrefsStore.getInstance().getReaderNoVipBookTip(), 2131231961);
                    PrefsStore.getInstance().setShowToastInVipBook(bookInfo.bookid, true);
                }
            }
        }
    }

    public void on322RequestBack(BookInfo bookInfo, String tips, int type) {
        if (bookInfo == null) {
            return;
        }
        // 同一本书只提示一次
        if (TextUtils.equals(this.lastShowBookId, bookInfo.bookid)) {
            return;
        }

        this.lastShowBookId = bookInfo.bookid;

        if (!TextUtils.isEmpty(tips)) {
            if (type == 2 && PrefsStore.getInstance().isReaderOpenTipsToday()) {
                return;
            }
            showTips(tips);
        } else {
            showVipTip(bookInfo);
        }
    }

    public void onReaderDestroy() {
        this.lastShowBookId = null;
        instance = null;
    }
}
