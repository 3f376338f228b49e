/*
 * Loads a page of store template sections on an IO thread and hands them to a StoreTempletListView
 * on the main thread, logging an analytics event for each outcome. A successful response holding
 * templates passes its sections to the view. A failed or template-free response shows the empty
 * view, and a thrown exception shows the no-network view.
 */
package app.presenter;

import app.analytics.StatisticsManager;
import app.comic.select.StoreTempletListView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.reader.BookApi;

import com.tormedex.bean.Store.TempletsInfo;

import java.util.HashMap;

public class TempletPresenter2 {
    /**
     * Supplies the Activity for BookApi and receives every result callback.
     */
    public StoreTempletListView view;


    public TempletPresenter2(StoreTempletListView storeTempletView) {
        view = storeTempletView;
    }

    /**
     * page is sent as a decimal string, so page 3 becomes "3".
     */
    public void loadTempletData(String type, String data, int page) {
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> e) {
                try {
                    TempletsInfo templetsInfo = BookApi.getInstance(view.getActivity())
                            .getTempletsList(type, data, page + "");
                    e.onNext(templetsInfo);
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
                        // Only the sections from getSection reach the view, not the whole
                        // response. A failed or template-free response counts as empty rather than
                        // as an error.
                        if (templetsInfo != null && templetsInfo.isSuccess() && templetsInfo.isContainTemplet()) {
                            view.setTempletDatas(templetsInfo.getSection());

                            HashMap<String, String> map = new HashMap<>();
                            map.put("is_success", "1");
                            map.put("has_data", "1");
                            // has_data=1 marks data. An empty response logs is_success=1 and
                            // has_data=2, and a failed request logs 2 and 2, under the same event
                            // name as the channel presenter.
                            StatisticsManager.getInstance().logEvent("259_dtxfjg", map, "");
                        } else {
                            view.hideLoadding();
                            view.showEmptyView();

                            HashMap<String, String> map = new HashMap<>();
                            map.put("is_success", "1");
                            map.put("has_data", "2");
                            StatisticsManager.getInstance().logEvent("259_dtxfjg", map, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden before the no-network view is shown, as in the empty
                        // branch.
                        view.hideLoadding();
                        view.showNoNetView();

                        HashMap<String, String> map = new HashMap<>();
                        map.put("is_success", "2");
                        map.put("has_data", "2");
                        StatisticsManager.getInstance().logEvent("259_dtxfjg", map, "");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


}
