/*
 * Sends a book comment and checks whether the user may comment; both run as BookApi calls on an io
 * thread, with results handled on the main thread. sendComment reports to a CommentNotifyView and,
 * on success, notifies the book detail and finishes the activity. The static checkCommentStatus
 * ignores calls made within 2 seconds of the last accepted one. After that check it either opens
 * the login page or asks the server for the user's comment status, which leads to the send screen,
 * the login page or a tip. hideKeyboard hides the soft keyboard for a given view.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.comment.BookCommentSendActivity;
import com.tormedex.bean.comment.BookCommentSendResultInfo;
import com.tormedex.bean.comment.BookCommentUserStatusInfo;
import com.iss.app.IssActivity;

import app.comic.select.CommentNotifyView;
import app.core.LoginWayManager;
import app.core.PrefsStore;
import app.reader.BookApi;
import app.widget.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class CommentPresenter {

    public CommentNotifyView view;

    public CommentPresenter(CommentNotifyView view) {
        this.view = view;
    }

    /**
     * Any exception thrown while hiding the keyboard is swallowed, so a failure here never reaches
     * the caller.
     */
    public void hideKeyboard(View temp_view) {

        try {
            InputMethodManager imm = (InputMethodManager) view.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                // The keyboard is hidden only when the input method manager exists and reports
                // itself active.
                if (imm.isActive()) {
                    imm = (InputMethodManager) view.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(temp_view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }
            }

        } catch (Exception e) {

        }
    }

    /*
     * 发送评论请求
     * */
    public void sendComment(final String bookId, final String comment_text, final int rateNum, final String rateTitle, final int rateStatus,
                            final String rateSource) {
        // Exceptions from the network call are logged and reach onError, which dismisses the
        // dialog and shows message 2131755608.
        Observable.create(new ObservableOnSubscribe<BookCommentSendResultInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookCommentSendResultInfo> e) {
                try {
                    BookCommentSendResultInfo bookCommentSendResultInfo = BookApi.getInstance(view.getContext())
                            .sendBookComment(bookId, comment_text, rateNum, rateTitle, rateStatus, rateSource);
                    e.onNext(bookCommentSendResultInfo);
                    e.onComplete();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<BookCommentSendResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                // Dialog type 2 stays up while the send runs and is dismissed in onComplete or
                // onError.
                view.showDialogByType(2);
            }

            @Override
            public void onComplete() {
                view.dissMissDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                view.showMessage(2131755608);
            }

            @Override
            public void onNext(BookCommentSendResultInfo bookCommentSendResultInfo) {
                if (bookCommentSendResultInfo != null && bookCommentSendResultInfo.publicBean != null && TextUtils
                        .equals(bookCommentSendResultInfo.publicBean.getStatus(), "0")) {
                    // Under status "0", only send_status 1 shows the success toast, passes the
                    // returned comment list and bookId to the view and finishes the activity. Any
                    // other send_status shows the server's tips and leaves the page open. Statuses
                    // other than "0" show message 2131755239.
                    if (bookCommentSendResultInfo.getSend_status() == 1) {
                        ToastUtils.showShortGravity("提交成功");
                        view.notifyBookDetailRefresh(bookCommentSendResultInfo.getBookCommentList(), bookId);
                        view.getActivity().finish();
                    } else {
                        ToastUtils.showShortGravity(bookCommentSendResultInfo.getTips());
                    }
                } else {
                    ToastUtils.showShortRes(2131755239);
                }
            }
        });
    }

    /**
     * Static, so the 2-second throttle in checkCommentStatus applies across all callers and
     * contexts in the process; the starting value of 0 lets the first call through.
     */
    public static long lastSendTime = 0;

    /***
     * 检查评论情况
     * @param bookId
     */
    public static void checkCommentStatus(final Context context, @NonNull String bookId, String bookName, int comment_type) {

        // For example, a call 1500 ms after the last accepted one returns with no effect. A call
        // 2000 ms or more later proceeds and becomes the new reference time, whether it ends in
        // the login page or a status request.
        if (System.currentTimeMillis() - lastSendTime < 2000) {
            return;
        }
        lastSendTime = System.currentTimeMillis();

        // A guest with the comment-login flag set also takes the status request below, not the
        // direct login page.
        boolean isGuest = !PrefsStore.initInstance(context).isLoggedIn();
        boolean needshowLogin = PrefsStore.initInstance(context).isCommentNeedLogin();
        // A guest with no login prompt pending goes straight to the login page and makes no status
        // request; a signed-in user gets the status request.
        if (isGuest && !needshowLogin) {
            openLoginPage(context, bookId, bookName, comment_type);
        } else {
            //检查用户状态，再根据状态返回对应的值以进行其他操作
            Observable.create(new ObservableOnSubscribe<BookCommentUserStatusInfo>() {
                @Override
                public void subscribe(ObservableEmitter<BookCommentUserStatusInfo> e) {
                    try {
                        // Runs on an io thread. Exceptions are logged and reach onError, which
                        // shows message 2131755608.
                        BookCommentUserStatusInfo book = BookApi.getInstance(context).getCommentUserStatus(bookId);
                        e.onNext(book);
                        e.onComplete();
                    } catch (Exception ex) {
                        ALog.printStackTrace(ex);
                        e.onError(ex);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<BookCommentUserStatusInfo>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onComplete() {
                    // The dialog is dismissed only when the context is an IssActivity; with any
                    // other context, completion has no UI effect.
                    if (context instanceof IssActivity) {
                        ((IssActivity) context).dissMissDialog();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShortRes(2131755608);
                    if (context instanceof IssActivity) {
                        ((IssActivity) context).dissMissDialog();
                    }
                }

                @Override
                public void onNext(BookCommentUserStatusInfo bookCommentUserStatusInfo) {
                    if (bookCommentUserStatusInfo != null && bookCommentUserStatusInfo.publicBean != null && TextUtils
                            .equals(bookCommentUserStatusInfo.publicBean.getStatus(), "0")) {
                        //需要展示评论弹窗
                        if (bookCommentUserStatusInfo.getUser_status() == 1) {
                            // user_status 1 opens the send screen, prefilled with the comment
                            // content and score from the response, and passes null as the sixth
                            // argument.
                            BookCommentSendActivity.launch(context, bookId, bookCommentUserStatusInfo.getComment_content(),
                                    bookCommentUserStatusInfo.getComment_score(), bookName, null, comment_type);
                        } else if (bookCommentUserStatusInfo.getUser_status() == 2) {
                            //展示登陆页面
                            PrefsStore.initInstance(context).putString("dz.comment.need.login", "1");
                            // For user_status 2, "1" is stored under "dz.comment.need.login"
                            // before the login page opens. Any other user_status shows the
                            // server's tips, and a response without status "0" shows message
                            // 2131755260.
                            redirectToLogin(context, bookId, bookName, comment_type);
                        } else {
                            ToastUtils.showShortGravity(bookCommentUserStatusInfo.getTips());
                        }
                    } else {
                        ToastUtils.showShortRes(2131755260);
                    }
                }
            });
        }
    }

    //提示用户登陆，并跳转至登陆页面
    public static void redirectToLogin(Context context, String bookId, String bookName, int comment_type) {
        // Delegates to openLoginPage with the same arguments and adds no step of its own.
        openLoginPage(context, bookId, bookName, comment_type);
    }

    public static void openLoginPage(Context context, @NonNull String bookId, String bookName, int comment_type) {
        // Shows message 2131755251, then starts LoginActivity with the book id, book name and
        // comment type as extras.
        ToastUtils.showShortRes(2131755251);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("tag_book_id", bookId);
        intent.putExtra("tag_book_name", bookName);
        intent.putExtra("tag_comment_type", comment_type);
        context.startActivity(intent);
        // After startActivity, IssActivity.showActivity is called with the same context and
        // LoginWayManager records pending action 9.
        IssActivity.showActivity(context);
        LoginWayManager.getInstance().setPendingAction(9);
    }

}
