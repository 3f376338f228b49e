/*
 * Declares a BaseUI contract that passes a comment list with its book id for a detail refresh and
 * exposes its Activity.
 */
package app.comic.select;

import android.app.Activity;

import app.ui.BaseUI;

import com.tormedex.bean.comment.BookCommentInfo;

import java.util.ArrayList;

public interface CommentNotifyView extends BaseUI {

    void notifyBookDetailRefresh(ArrayList<BookCommentInfo> bookCommentInfo, String bookId);

    Activity getActivity();
}
