/*
 * Fetches the VIP package list on an io thread and, on the main thread, switches the
 * VipOpenListView to one of four outcomes: login, list, empty or error. openVipPage only refreshes
 * the tracked user profile and does not touch the view.
 */
package app.presenter;

import android.annotation.SuppressLint;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.VipOpenListBeanInfo;

import app.analytics.EventTracker;
import app.comic.select.VipOpenListView;
import app.core.PrefsStore;
import app.reader.BookApi;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class VipOpenPresenter {
    private VipOpenListView view;

    public VipOpenPresenter(VipOpenListView view) {
        this.view = view;
    }

    public void openVipPage() {
        EventTracker.updateUserProfile();
    }

    @SuppressLint("CheckResult")
    public void loadVipOpenList() {
        // The outer catch covers exceptions thrown while the chain is built and subscribed. Fetch
        // failures are caught inside subscribe and leave the result null.
        try {
            Observable.create(new ObservableOnSubscribe<VipOpenListBeanInfo>() {
                @Override
                public void subscribe(ObservableEmitter<VipOpenListBeanInfo> e) throws Exception {
                    VipOpenListBeanInfo bean = null;
                    try {
                        BookApi api = BookApi.getInstance(view.getContext());
                        bean = api.getVipOpenList();
                    } catch (Exception e1) {
                        ALog.printStackTrace(e1);
                    }
                    // A failed fetch still emits, so the observer's onNext decides what to show.
                    e.onNext(bean);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                    new DisposableObserver<VipOpenListBeanInfo>() {
                        @Override
                        public void onNext(VipOpenListBeanInfo vipOpenListBeanInfo) {
                            if (vipOpenListBeanInfo != null && vipOpenListBeanInfo.isSuccess()) {
                                // The login redirect comes first: isLogin 1 combined with the
                                // login-required setting sends the user to log in, even when
                                // packages exist.
                                if (vipOpenListBeanInfo.isLogin == 1 && PrefsStore.getInstance().isLoginRequired()) {
                                    view.vipOpenIntoLogin();
                                } else if (vipOpenListBeanInfo.getShowVipPackageList() != null && vipOpenListBeanInfo.getShowVipPackageList().size() > 0) {
                                    view.dissLoadProgress();
                                    view.setVipOpenData(vipOpenListBeanInfo);
                                } else {
                                    view.showEmpty();
                                }
                            } else {
                                // A null result, or one that is not successful, shows the data
                                // error with an empty message.
                                view.showDataError("");
                            }
                        }

                        @Override
                        public void onStart() {
                            // Shows progress as the subscription starts, before the fetch runs.
                            // onComplete hides it again after onNext.
                            view.showLoadProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showDataError("");
                        }

                        @Override
                        public void onComplete() {
                            view.dissLoadProgress();
                        }
                    }
            );
        } catch (Exception e) {
            ALog.printStackTrace(e);
            view.showDataError("");
        }
    }

}
