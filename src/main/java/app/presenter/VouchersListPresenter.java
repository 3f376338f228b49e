/*
 * Loads voucher records one page at a time and feeds them to a list view. pageIndex holds the page
 * to fetch: callers call updatePageIndex to reset it or advance it, then call loadVouchersList,
 * which reads the index on an IO thread and reports on the main thread. A network failure becomes
 * a null result, and onNext turns it into either a no-network view or a "no more data" message,
 * depending on whether the list is being refreshed. Each request is registered under one key so
 * cancelRequests can dispose it.
 */
package app.presenter;

import app.reader.BookApi;
import app.comic.select.VouchersRecordView;

import com.tormedex.bean.VouchersListBeanInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import rx.DisposableManager;

public class VouchersListPresenter {


    /**
     * 1-based. It is read when the request runs, so it must be updated before loadVouchersList is
     * called.
     */
    public int pageIndex = 1;

    public final DisposableManager requestManager = new DisposableManager();

    public VouchersRecordView view;


    public VouchersListPresenter(VouchersRecordView view) {
        this.view = view;
    }

    public void loadVouchersList(final boolean clearListViewFlag, final boolean isFirstRequestAndShowProgressBar) {
        Observable<VouchersListBeanInfo> ob = Observable.create(new ObservableOnSubscribe<VouchersListBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<VouchersListBeanInfo> emitter) throws Exception {
                VouchersListBeanInfo bookStoreBeanInfo = null;
                try {
                    // Example: a load-more after the first page calls updatePageIndex(true), which
                    // sets the index to 2, so this request asks for page "2".
                    bookStoreBeanInfo = BookApi.getInstance(view.getContext()).getVouchersList(String.valueOf(pageIndex));
                } catch (Exception e) {
                    // The exception is swallowed and null is emitted below, so request failures
                    // reach the null branch of onNext rather than onError.
                    e.printStackTrace();
                }
                emitter.onNext(bookStoreBeanInfo);
                emitter.onComplete();

            }
        });

        DisposableObserver<VouchersListBeanInfo> observer = new DisposableObserver<VouchersListBeanInfo>() {
                    @Override
                    public void onStart() {
                        if (isFirstRequestAndShowProgressBar) {

                            view.showLoadProgress();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showNoNetView();
                    }

                    @Override
                    public void onNext(VouchersListBeanInfo bookStoreBeanInfo) {
                        view.dismissLoadProgress();
                        if (bookStoreBeanInfo != null) {
                            if (bookStoreBeanInfo.isExistData()) {
                                // Pages with data always keep load-more enabled; the end of the
                                // list is only detected by a later empty page.
                                view.setHasMore(true);
                                view.setRecordList(bookStoreBeanInfo.vouchersListBeans, clearListViewFlag);

                            } else {
                                view.setHasMore(false);
                                // A refresh that returns nothing shows the empty view; an empty
                                // load-more page means everything has been shown.
                                if (clearListViewFlag) {

                                    //此处刷新
                                    view.showEmptyView();
                                } else {
                                    view.showAllTips();
                                }

                            }

                        } else {
                            if (clearListViewFlag) {
                                view.showNoNetView();
                            } else {
                                // A failed load-more keeps more pages available, so the user can
                                // retry.
                                view.setHasMore(true);
                                view.showMessage(R.string.reader_no_more_data);

                            }

                        }
                        // Runs on every result so the load-more indicator always stops.
                        view.stopLoadMore();
                    }
                };
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        requestManager.addDisposable("getVouchersListDataFromNet", observer);
    }

    public void updatePageIndex(boolean loadMore) {
        // true moves to the next page; false starts again from page 1 for a refresh.
        if (loadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }

    }


    public void cancelRequests() {
        requestManager.disposeAll();
    }

}
