/*
 * Reads the signed-in user's nickname, signature and avatar from PrefsStore into views that
 * callers pass in. It also fetches 20-comment pages from BookApi on an io thread and delivers them
 * to a BookCommentView2 on the main thread. The bookId field is read when each request starts, so
 * changing it affects only later requests. Load type 20 is treated as load-more; any other type is
 * treated as a fresh load. A successful result drives fillData, showView, showEmpty or noMore.
 */
package app.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.bean.comment.BookCommentInfo;

import java.io.File;

import app.comic.select.BookCommentView2;
import app.core.ImageLoader2;
import app.core.PrefsStore;
import app.reader.BookApi;
import app.widget.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Fills the user's name, signature and avatar and loads pages of comments (the user's own, or bookId's). page is shared state: a
 * load-more call advances it, and any other call resets it to 1.
 */
public class CommentListPresenter {

    public BookCommentView2 view;
    public int page = 1;
    /** The book whose comments are listed; null lists the user's own comments. */
    public String bookId;

    public CommentListPresenter(BookCommentView2 view) {
        this.view = view;
    }

    /*
     * 填充用户名称
     * */
    public void bindUserName(TextView tv_user_name) {
        // Falls back from the nickname to the user id; with neither, the view is hidden rather
        // than left blank.
        PrefsStore prefsStore = PrefsStore.initInstance(view.getContext());
        String userName = prefsStore.getAccountLoginNickname();
        String userId = prefsStore.getUserId();
        if (!TextUtils.isEmpty(userName)) {
            tv_user_name.setText(userName);
        } else if (!TextUtils.isEmpty(userId)) {
            tv_user_name.setText(userId);
        } else {
            tv_user_name.setVisibility(View.GONE);
        }
    }

    /*
     * 填充用户签名
     * */
    public void bindSignature(TextView tv_signature) {
        String signature = PrefsStore.initInstance(view.getContext()).getSignature();
        if (!TextUtils.isEmpty(signature)) {
            tv_signature.setText(signature);
        } else {
            tv_signature.setVisibility(View.GONE);
        }
    }

    /*
     * 填充用户头像
     * */
    public void bindAvatar(ImageView user_image) {
        PrefsStore prefsStore = PrefsStore.initInstance(view.getContext());
        String avatarImageUrl = prefsStore.getAccountLoginPicture();
        // With no login picture URL, the local file at AppContext.avatarFilePath is used, but only
        // if it exists on disk.
        if (TextUtils.isEmpty(avatarImageUrl)) {
            File file_navi_head = new File(AppContext.avatarFilePath);
            if (file_navi_head.exists()) {
                avatarImageUrl = AppContext.avatarFilePath;
            }
        }
        // A URL or path loads with placeholder 2131231480. With no image but a user id, that
        // placeholder is set directly. With neither, the ImageView is left unchanged.
        if (!TextUtils.isEmpty(avatarImageUrl)) {
            ImageLoader2.getInstance().loadUrlWithPlaceholder(view.getActivity(), user_image, avatarImageUrl, 2131231480);
        } else if (!TextUtils.isEmpty(prefsStore.getUserId())) {
            user_image.setImageResource(2131231480);
        }
    }


    /*
     * 加载评论列表信息
     * */
    public void loadComments(final int type) {
        // 20 为上拉加载下一页
        // A load-more call requests the next page; page only advances once that page has loaded.
        final int requestPage = type == 20 ? page + 1 : 1;
        // For example, with page 3, a load-more call requests page 4 and page stays 3 until that
        // page loads, so a failed load-more asks for page 4 again next time. A fresh load sets
        // page to 1 at once and requests page 1.
        if (type != 20) {
            page = 1;
        }
        Observable.create(new ObservableOnSubscribe<BookCommentInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookCommentInfo> e) {
                try {
                    // bookId is read here, on the io thread when the request runs, and each
                    // request asks for 20 items.
                    BookCommentInfo bookCommentInfo = bookId == null ? BookApi.getInstance(view.getContext()).getBookCommentList(requestPage, 20)
                            : BookApi.getInstance(view.getContext()).getBookComments(bookId, requestPage, 20);
                    e.onNext(bookCommentInfo);
                    e.onComplete();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<BookCommentInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onComplete() {
                view.dissMissDialog();
                view.stopLoad();
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                view.onError();
                view.showMessage(2131755608);
                view.stopLoad();
            }

            @Override
            public void onNext(BookCommentInfo bookCommentInfo) {

                if (bookCommentInfo != null && bookCommentInfo.publicBean != null && TextUtils
                        .equals(bookCommentInfo.publicBean.getStatus(), "0")) {
                    page = requestPage;
                    if (type == 20) {
                        // An empty or missing list on load-more calls noMore and leaves the shown
                        // list alone; the same result on a fresh load shows the empty state.
                        if (bookCommentInfo.getBookCommentInfo() == null || bookCommentInfo.getBookCommentInfo().size() == 0) {
                            view.noMore();
                        } else {
                            view.fillData(bookCommentInfo, type);
                        }
                    } else {
                        if (bookCommentInfo.getBookCommentInfo() == null || bookCommentInfo.getBookCommentInfo().size() == 0) {
                            view.showEmpty();
                        } else {
                            view.fillData(bookCommentInfo, type);
                            view.showView();
                        }
                    }
                } else {
                    // A response without status "0" shows the empty state on both fresh loads and
                    // load-more, and page keeps its value.
                    view.showEmpty();
                    ToastUtils.showShortRes(2131755246);
                }
                // stopLoad is also called from onComplete and onError, so the loading indicator
                // ends on every path.
                view.stopLoad();
            }
        });
    }
}
