/*
 * Loads the new-user gift offer and claims a gift through BookApi, running each request on the
 * RxJava IO scheduler and delivering the outcome to the GiftView on the Android main thread. Both
 * network methods check connectivity before building the request. When offline, fetching reports
 * an error to the view and claiming shows a short toast from a fixed resource id. The view's
 * context is read inside the background subscribe blocks, so the view must still give a usable
 * context when the request runs. applyImmersiveFlags is separate and only changes the view's
 * window flags.
 */
package gift;

import app.core.NetworkUtils;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;

import app.reader.BookApi;
import app.config.AppState;
import app.widget.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import giftui.GiftView;

public class GiftPresenter {

    /**
     * Receives every callback; the observers below call it on the main thread because of
     * observeOn.
     */
    public GiftView view;

    public GiftPresenter(GiftView view) {
        this.view = view;
    }

    /**
     * Claims a gift in three outcomes: success with result 1 hands the whole bean to
     * showReceiveResult, success with any other result shows the server's msg, and a failed
     * response or any thrown error shows an empty message.
     */
    public void receiveGift(final String activityId, final String giftId) {
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtils.showShortRes(2131755609);
        } else {
            Observable.create(new ObservableOnSubscribe<NewUserGiftReceiveBean>() {
                @Override
                public void subscribe(ObservableEmitter<NewUserGiftReceiveBean> emitter) throws Exception {
                    try {
                        // Runs on an IO thread because of subscribeOn below. Any exception is
                        // logged and forwarded as onError, which ends in showMessage("").
                        NewUserGiftReceiveBean newUserGiftReceiveBeanGetNewUserGiftReceive = BookApi.getInstance(view.getContext()).getNewUserGiftReceive(activityId, giftId);
                        emitter.onNext(newUserGiftReceiveBeanGetNewUserGiftReceive);
                        emitter.onComplete();
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewUserGiftReceiveBean>() {
                @Override
                public void onNext(NewUserGiftReceiveBean newUserGiftReceiveBean) {
                    if (newUserGiftReceiveBean.isSuccess()) {
                        // A success response with result 0, for example, still shows its msg
                        // instead of the result screen.
                        if (newUserGiftReceiveBean.result == 1) {
                            view.showReceiveResult(newUserGiftReceiveBean);
                        } else {
                            view.showMessage(newUserGiftReceiveBean.msg);
                        }
                    } else {
                        view.showMessage("");
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    view.showMessage("");
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    /**
     * Loads the gift offer. A valid bean goes to showContent. A null bean or one with an empty msg
     * only triggers showError. An invalid bean with a msg shows the msg and then showError.
     * Offline skips the request and calls showError at once.
     */
    public void fetchNewUserGift(final String activityId) {
        if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            Observable.create(new ObservableOnSubscribe<NewUserGiftBean>() {
                @Override
                public void subscribe(ObservableEmitter<NewUserGiftBean> emitter) throws Exception {
                    try {
                        NewUserGiftBean newUserGiftBeanGetNewUserGift = BookApi.getInstance(view.getContext()).getNewUserGift(activityId);
                        emitter.onNext(newUserGiftBeanGetNewUserGift);
                        emitter.onComplete();
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewUserGiftBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onNext(NewUserGiftBean newUserGiftBean) {
                    // The null check comes before isValid, so a null bean reaches the showError
                    // branch instead of throwing.
                    if (newUserGiftBean != null && newUserGiftBean.isValid()) {
                        view.showContent(newUserGiftBean);
                    } else if (newUserGiftBean == null || TextUtils.isEmpty(newUserGiftBean.msg)) {
                        view.showError();
                    } else {
                        view.showMessage(newUserGiftBean.msg);
                        view.showError();
                    }
                }

                @Override
                public void onError(Throwable th) {
                    view.showError();
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            view.showError();
        }
    }
    /**
     * Below API 21 this does nothing. Otherwise it sets fullscreen, stable, layout-fullscreen and
     * sticky immersive flags on the window's decor view.
     */
    public void applyImmersiveFlags() {
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return;
        }
        try {
            // The view may return no window, in which case the flags are skipped.
            android.view.Window window = view.getActivityWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(
                        android.view.View.SYSTEM_UI_FLAG_FULLSCREEN |
                                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } catch (Throwable th) {
            ALog.printStackTrace(th);
        }
    }
}
