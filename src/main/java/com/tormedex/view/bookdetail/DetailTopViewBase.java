/*
 * Base class for the book detail header views, sharing comment-count parsing and the VIP entry
 * analytics. Subclasses call trackVipShow when the VIP tip becomes visible and trackVipClick when
 * it is tapped. The click both logs events and opens the rights center.
 */
package com.tormedex.view.bookdetail;

import app.core.PrefsStore;
import app.core.TimeUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.analytics.StatisticsManager;

import com.tormedex.functions.rights.ui.RightsCenterActivity;

/**
 * 书籍详情顶部视图基类，提供开通VIP入口的埋点与跳转
 *
 */
public class DetailTopViewBase extends LinearLayout {

    public DetailTopViewBase(Context context) {
        super(context);
    }

    public DetailTopViewBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailTopViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The server's comment count, or 0 where it is not a plain integer (the no-comment text then shows). */
    protected static int commentCount(String bookCommentNum) {
        try {
            // A null string also ends here, since parseInt throws NumberFormatException for it, so
            // the caller gets 0.
            return Integer.parseInt(bookCommentNum);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 开通vip点击埋点，并跳转权益中心
     *
     * @param bookId
     * @param bookName
     */
    public void trackVipClick(String bookId, String bookName) {
        // Two click events are logged before launching, and the rights center gets "vip" for a
        // current VIP user, otherwise "sqk".
        StatisticsManager.getInstance().logEvent("sjxq", "2", "sjxq", "书籍详情", "0"
                , "vipsell", "开通VIP", "0", bookId, bookName, "0", "12", TimeUtils.getCurrentTime());
        StatisticsManager.getInstance().logEvent("sjxq", "vipsell", bookId, null, null);
        RightsCenterActivity.launch(getContext(), PrefsStore.getInstance().isVip() ? "vip" : "sqk");
    }

    /**
     * 开通vip 控件埋点
     *
     * @param bookId
     * @param bookName
     */
    public void trackVipShow(String bookId, String bookName) {

        // This uses the same event fields as the click event except the second argument, and it
        // does no navigation.
        StatisticsManager.getInstance().logEvent("sjxq", "1", "sjxq", "书籍详情"
                , "0", "vipsell", "开通VIP", "0", bookId, bookName, "0", "12", TimeUtils.getCurrentTime());

    }

}
