package app.presenter;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.person.ConsumeSecondActivity;
import com.tormedex.bean.ConsumeBookSumBeanInfo;

import app.comic.select.ConsumeBookSumView2;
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
 * Presenter of the spending record page: the books the user spent on, page by page, and the way to each
 * book's (or the other spending's) detail.
 */
public class ConsumeBookSumPresenter {
    public ConsumeBookSumView2 view;
    public final DisposableManager requestManager = new DisposableManager();
    public int page = 1;

    public ConsumeBookSumPresenter(ConsumeBookSumView2 view) {
        this.view = view;
    }

    public void loadMore() {
        page++;
        loadData(false);
    }

    public void loadData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        ObservableOnSubscribe<ConsumeBookSumBeanInfo> source = new ObservableOnSubscribe<ConsumeBookSumBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ConsumeBookSumBeanInfo> e) throws Exception {
                ConsumeBookSumBeanInfo info = null;
                try {
                    info = BookApi.getInstance(view.getContext()).getConsumeBookSum(page + "");
                } catch (Exception exception) {
                    ALog.printStackTrace(exception);
                }
                e.onNext(info);
                e.onComplete();
            }
        };
        DisposableObserver<ConsumeBookSumBeanInfo> observer = new DisposableObserver<ConsumeBookSumBeanInfo>() {
            @Override
            public void onStart() {
                if (isRefresh) {
                    view.showLoadProgress();
                }
            }

            @Override
            public void onComplete() {
                if (!isRefresh) {
                    view.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isRefresh) {
                    view.dismissLoadProgress();
                    view.showNoNetView();
                } else {
                    page--;
                }
            }

            @Override
            public void onNext(ConsumeBookSumBeanInfo info) {
                if (isRefresh) {
                    view.dismissLoadProgress();
                }
                if (info == null) {
                    if (isRefresh) {
                        view.showNoNetView();
                    } else {
                        page--;
                        view.setHasMore(true);
                        view.showMessage(2131755849);
                    }
                } else if (info.isExistData() && info.consumeBookSumBeans != null) {
                    view.setBookConsumeSum(info.consumeBookSumBeans, isRefresh);
                } else if (isRefresh) {
                    view.showNoDataView();
                } else {
                    view.setHasMore(false);
                    view.showAllTips();
                }
            }
        };
        Observable.create(source).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
        requestManager.addDisposable("getConsumeBookSum", observer);
    }

    /** The other spending: type "2" or "3" of the second level. */
    public void selectType(String type, String nextId) {
        openNextPage(type, nextId);
    }

    public void openNextPage(String type, String nextId) {
        ConsumeSecondActivity.launch(view.getActivity(), type, nextId);
    }

    public void detachView() {
        requestManager.disposeAll();
    }
}
