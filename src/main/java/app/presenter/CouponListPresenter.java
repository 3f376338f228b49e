/*
 * Loads pages of one couponType from BookApi on an io thread and feeds them to a CouponListView on
 * the main thread. The page requested is whatever pageIndex holds when the request runs, so
 * updatePageIndex must set it before loadCoupons is called. cancelRequests disposes what
 * requestManager holds.
 */
package app.presenter;

import com.tormedex.bean.recharge.CouponListInfo;

import app.comic.select.CouponListView;
import app.reader.BookApi;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import rx.DisposableManager;

/**
 * 优惠券相关数据加载
 */

public class CouponListPresenter {

    public CouponListView view;

    public CouponListPresenter(CouponListView view, String couponType) {
        this.view = view;
        this.couponType = couponType;
    }

    public DisposableManager requestManager = new DisposableManager();

    /**
     * A 1-based page number; only updatePageIndex changes it, and each request reads it when it
     * runs.
     */
    public int pageIndex = 1;

    public String couponType;

    /**
     * 加载优惠券列表
     */
    public void loadCoupons(final boolean isLoadMore) {

        Observable observable = Observable.create(new ObservableOnSubscribe<CouponListInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<CouponListInfo> e) {
                CouponListInfo info;
                try {
                    // pageIndex and couponType are read here at run time on the io thread.
                    info = BookApi.getInstance(view.getContext()).getCouponList(pageIndex, couponType);
                    e.onNext(info);
                    e.onComplete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // The cause is logged and replaced by a bare RuntimeException, so onError gets
                    // no detail and only shows the no-network view.
                    e.onError(new RuntimeException());
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());

        DisposableObserver observer = new DisposableObserver<CouponListInfo>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                view.showNoNetView();
            }

            @Override
            public void onNext(CouponListInfo couponListInfo) {
                view.dismissLoading();
                // Success with data passes the list and isLoadMore to the view, and success
                // without data shows the empty view. Anything else shows message 2131755849 and
                // the no-network view.
                if (couponListInfo != null && couponListInfo.isSuccess()) {
                    if (couponListInfo.hasData()) {
                        view.setCouponList(couponListInfo.getCouponBeanList(), isLoadMore);
                        // Only a hasMore value of exactly 1 keeps loading enabled; 0 or any other
                        // value ends it.
                        if (couponListInfo.getHasMore() != 1) {
                            //无更多
                            view.setHasMore(false);
                        } else {
                            //有更多
                            view.setHasMore(true);
                        }
                    } else {
                        view.showEmptyView();
                    }
                } else {
                    view.showMessage(2131755849);
                    view.showNoNetView();
                }
                view.stopLoadMore();
            }
        };

        observable.subscribe(observer);
        // Registered under one fixed key so that cancelRequests can dispose it.
        requestManager.addDisposable("loadCouponList", observer);
    }

    /**
     * 更新页码数
     */
    public void updatePageIndex(boolean isLoadMore) {
        // For example, a load-more raises pageIndex from 2 to 3, while any other call resets it to
        // 1 whatever it was.
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
    }

    /**
     * 取消网络请求
     */
    public void cancelRequests() {
        requestManager.disposeAll();
    }
}
