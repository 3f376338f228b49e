/*
 * Refreshes the user's account info from the server at most once per 3-second window.
 * refreshUserInfo checks the network and that throttle, fetches through BookApi on an RxJava io
 * thread, then on the main thread saves a successful result and its VIP flags to PrefsStore.
 * lastRequestTime is stamped when the request starts, not when it finishes.
 */
package app.core;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.UserInfoBean;

import app.config.AppState;
import app.reader.BookApi;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserInfoRefresher {

    public static UserInfoRefresher instance;

    public long lastRequestTime;

    public static UserInfoRefresher getInstance() {
        if (instance == null) {
            synchronized (UserInfoRefresher.class) {
                if (instance == null) {
                    instance = new UserInfoRefresher();
                }
            }
        }
        return instance;
    }

    public void refreshUserInfo() {
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            return;
        }

        long now = System.currentTimeMillis();

        // Throttle example: with the last request at 10,000 ms, a call at 12,500 ms is skipped
        // (2,500 < 3,000) and one at 13,000 ms proceeds. Since lastRequestTime starts at 0, the
        // first call always passes.
        long interval = 3000;
        if (now - lastRequestTime < interval) {
            return;
        }

        Observable
                .create(new ObservableOnSubscribe<UserInfoBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<UserInfoBean> emitter) throws Exception {
                        UserInfoBean userInfoBeanInfo = null;
                        // A failed fetch is logged here instead of being thrown out of subscribe.
                        try {
                            userInfoBeanInfo = BookApi.getInstance(AppState.getContext()).getUserAccountInfo();
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                        }
                        emitter.onNext(userInfoBeanInfo);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<UserInfoBean>() {
                    @Override
                    public void onNext(UserInfoBean userInfoBeanInfo) {
                        // Only a non-null response whose isSuccess() holds is stored; isVip and
                        // isSuperVip are written as ints under their own keys.
                        if (userInfoBeanInfo != null && userInfoBeanInfo.isSuccess()) {
                            DeviceInfoUtils2.saveUserInfo(userInfoBeanInfo);
                            PrefsStore.getInstance().putInt("dz.sp.is.vip", userInfoBeanInfo.isVip);
                            PrefsStore.getInstance().putInt("dz.is.super.vip", userInfoBeanInfo.isSuperVip);
                        }
                    }

                    @Override
                    public void onComplete() {
                        ALog.debug("getUserInfoFromNet onComplete");

                    }

                    @Override
                    public void onError(Throwable e) {
                        ALog.debug("getUserInfoFromNet " + e.getMessage());

                    }
                });

        // Stamped right after subscribe returns, so a request that later fails still blocks
        // another attempt for 3 seconds.
        lastRequestTime = now;
    }

}
