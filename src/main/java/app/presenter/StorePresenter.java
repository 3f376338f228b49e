package app.presenter;

import app.analytics.StatisticsManager;
import app.comic.select.ShelfNotificationView;
import app.reader.BookApi;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.tormedex.bean.Store.TempletsInfo;

/**
 * The store tab: loads the store home (its channel strip and the chosen channel's templets) and
 * hands it to the tab; logs the search and category entries.
 */
public class StorePresenter {
    public ShelfNotificationView view;

    public StorePresenter(ShelfNotificationView view) {
        this.view = view;
    }

    /**
     * storeUrl names the channel ("" for the default one); useCache lets the server answer from
     * its cache on the first load.
     */
    public void requestChannelData(final String storeUrl, final int readPref, final boolean useCache) {
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> e) {
                try {
                    e.onNext(BookApi.getInstance(view.getActivity()).getBookstoreHome(view.getActivity(), storeUrl, useCache ? 1 : 0, String.valueOf(readPref)));
                } catch (Exception exception) {
                    e.onError(exception);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TempletsInfo>() {
                    @Override
                    public void onSubscribe(Disposable d2) {
                    }

                    @Override
                    public void onNext(TempletsInfo templetsInfo) {
                        if (templetsInfo != null && templetsInfo.isSuccess() && templetsInfo.isContainChannel()) {
                            view.setChannelDatas(templetsInfo);
                        } else {
                            view.hideLoadding();
                            view.showEmptyView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoadding();
                        view.showNoNetView();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void onSearchClick() {
        StatisticsManager.getInstance().logEvent("sc", "ss", "", null, "");
    }

    public void onTypeClick() {
        StatisticsManager.getInstance().logEvent("sc", "fl", "", null, "");
    }
}
