package app.presenter;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.concurrent.Callable;

import app.comic.select.StoreRankView;
import app.config.AppState;
import app.reader.BookApi;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import presenter.IRankTopPresenter;

/**
 * Fetches the ranking tabs on an IO thread and hands them to the rank page; a failed or empty reply shows the
 * page's error view, with the retry flag as its tag.
 */
public class RankTopPresenter implements IRankTopPresenter {

    private final StoreRankView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public RankTopPresenter(StoreRankView view) {
        this.view = view;
    }

    @Override
    public void loadRankTop(final boolean isRetry, final String topId, final String secondId) {
        view.showLoadProgresss();
        disposables.add(Observable.fromCallable(new Callable<RankTopResBeanInfo>() {
            @Override
            public RankTopResBeanInfo call() throws Exception {
                return BookApi.getInstance(AppState.getContext()).getRankTop(topId, secondId, "1", "20", 0, view.getStoreRankMark());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RankTopResBeanInfo>() {
            @Override
            public void accept(RankTopResBeanInfo info) {
                view.dismissProgress();
                if (info != null && info.isSuccess() && info.isContainsTops()) {
                    view.setFirstLoadRankTopInfo(info);
                } else {
                    view.setLoadFail(isRetry);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                ALog.printStackTrace(e);
                view.dismissProgress();
                view.setLoadFail(isRetry);
            }
        }));
    }

    @Override
    public void destroy() {
        disposables.clear();
    }
}
