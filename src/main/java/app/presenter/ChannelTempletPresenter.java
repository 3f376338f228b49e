/*
 * Loads a page of store channel data off the main thread and hands the result to a
 * StoreTempletView, logging an analytics event for each outcome. loadChannelData fetches through
 * BookApi on an IO thread and then switches to the main thread. There, a successful response
 * holding channels goes to the view, and anything else shows the empty view or the no-network
 * view. reportClick is a separate analytics call for a tapped channel.
 */
package app.presenter;

import app.analytics.StatisticsManager;
import app.comic.select.StoreTempletView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.reader.BookApi;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletsInfo;

import java.util.HashMap;

public class ChannelTempletPresenter {
    /**
     * Serves as the Activity source for BookApi and is the target of every result callback below.
     */
    public StoreTempletView view;

    public ChannelTempletPresenter(StoreTempletView storeTempletView) {
        view = storeTempletView;
    }

    /**
     * 数据统计
     */
    public void reportClick(SubTempletInfo subTempletChannel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channelid", subTempletChannel.id);
        // Logs the channel's title as the event label and its id under the key channelid.
        StatisticsManager.getInstance().logEvent("nsc", "pd1", subTempletChannel.title, map, "");
    }

    /**
     * page is sent as its decimal string, so page 2 becomes "2".
     */
    public void loadChannelData(String type, String data, int page) {
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> e) {
                try {
                    TempletsInfo templetsInfo = BookApi.getInstance(view.getActivity())
                            .getStoreTemplets(type, data, page + "");
                    e.onNext(templetsInfo);
                } catch (Exception exception) {
                    // Any exception thrown by the request goes to onError and ends in the
                    // no-network view.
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
                        // All three checks must hold for the data path. A response that failed or
                        // carries no channel counts as empty, not as an error.
                        if (templetsInfo != null && templetsInfo.isSuccess() && templetsInfo.isContainChannel()) {
                            view.setChannelDatas(templetsInfo);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("is_success", "1");
                            // The 259_dtxfjg flags are is_success=1 and has_data=1 here, 1 and 2
                            // for an empty response, and 2 and 2 for a failed request.
                            map.put("has_data", "1");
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
