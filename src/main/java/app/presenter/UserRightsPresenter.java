/*
 * Loads the user's rights list for an EquityAwardListView: checkAndRequest shows a network message
 * when offline, otherwise requestUserRights calls BookApi on an io thread and delivers the result
 * on the main thread. A successful non-empty list goes to setData, any other reply shows the empty
 * view, and an error shows the no-network view. The observer is kept in requests so cancelRequests
 * can dispose it.
 */
package app.presenter;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.UserRightsInfo;

import app.comic.select.EquityAwardListView;
import app.core.ListUtils;
import app.core.NetworkUtils;
import app.reader.BookApi;
import rx.DisposableManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class UserRightsPresenter {
    public DisposableManager requests = new DisposableManager();
    public EquityAwardListView view;

    public UserRightsPresenter(EquityAwardListView view) {
        this.view = view;
    }
    
    public void checkAndRequest() {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showMessage(R.string.hw_network_exception);
        } else {
            requestUserRights();
        }
    }
    
    public void requestUserRights() {
        Observable<UserRightsInfo> observable = Observable.create(new ObservableOnSubscribe<UserRightsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<UserRightsInfo> emitter) {
                UserRightsInfo userRightsInfo = null;
                try {
                    userRightsInfo = BookApi.getInstance(view.getContext()).getUserRights();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // A failed call emits null, which the emitter turns into an error, so it ends in
                // onError.
                emitter.onNext(userRightsInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<UserRightsInfo> loadDataByNet = new DisposableObserver<UserRightsInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // Reached by any failed call, since its null result becomes an error.
                view.showNoNetView();
            }

            @Override
            public void onNext(UserRightsInfo value) {
                // Both an unsuccessful reply and a successful one with an empty list show the
                // empty view.
                if (value != null && value.isSuccess()) {
                    if (!ListUtils.isEmpty(value.list)) {
                        view.setData(value.list);
                    } else {
                        view.showEmptyView();
                    }
                } else {
                    view.showEmptyView();
                }
                // Refresh is stopped for every delivered reply, data or empty.
                view.stopReference();
            }
        };
        observable.subscribe(loadDataByNet);
        requests.addDisposable("loadDataByNet", loadDataByNet);
    }

    public void cancelRequests() {
        // Disposing stops a pending reply from reaching the view.
        requests.disposeAll();
    }
}
