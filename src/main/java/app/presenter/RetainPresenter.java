package app.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.comic.select.QuitRecommendView;
import app.http.TaskRunner;
import app.reader.BookApi;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.event.EventBusUtils;

/**
 * The recommendation shown on leaving the reader (the retain views): one book that can be changed
 * for another, or a few books.
 */
public class RetainPresenter {

    public final QuitRecommendView view;
    public String chapterId;
    public String isAutoBuy;

    public RetainPresenter(QuitRecommendView view, String chapterId, String isAutoBuy) {
        this.view = view;
        this.chapterId = chapterId;
        this.isAutoBuy = isAutoBuy;
    }

    /** The server's recommendation for leaving the reader at the chapter; null when it fails. */
    public static QuitReCommandBean.BookInfo fetchBook(String chapterId, String isAutoBuy) {
        try {
            return BookApi.getDefault().getQuitRecommendBook(chapterId, "0", isAutoBuy);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        }
    }

    /** Another book in place of the one shown. */
    public void changeBook(final String bookId) {
        view.showLoadProgress();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final QuitReCommandBean.BookInfo result = fetchBook(chapterId, isAutoBuy);
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            view.showError();
                        } else {
                            view.changeBookSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * The shelf was told the reader closed with a recommendation to offer: its books are listed in
     * a dialog; a tap opens the book's page. The bundle carries the chapter read last.
     */
    public static void showQuitRecommendDialog(final Activity activity, Bundle bundle) {
        if (activity == null || bundle == null) {
            return;
        }
        final String chapterId = bundle.getString("chapterId", "");
        final String isAutoBuy = bundle.getString("isAutoBuy", "0");
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final QuitReCommandBean.BookInfo result = fetchBook(chapterId, isAutoBuy);
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null || result.bookId == null || activity.isFinishing()) {
                            return;
                        }
                        new AlertDialog.Builder(activity)
                                .setTitle("为你推荐")
                                .setMessage(result.bookName + (result.author == null ? "" : "\n" + result.author))
                                .setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BookDetailActivity.launch(activity, result.bookId);
                                    }
                                })
                                .setNegativeButton("关闭", null)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        EventBusUtils.sendMessage(410029, "MainShelfFragment", null);
                                    }
                                })
                                .show();
                    }
                });
            }
        });
    }
}
