/*
 * Reads a type and nextId from the starting intent and loads pages of consume records for them
 * from BookApi. Requests run on an io thread, and results go to a ConsumeSecondView on the main
 * thread. The page field is read when each request runs, so refresh, load-more and the rollback on
 * failure all act through it. openConsumeDetail launches ConsumeThirdActivity for a given type and
 * id.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.person.ConsumeThirdActivity;
import com.tormedex.bean.ConsumeSecondBeanInfo;

import app.comic.select.ConsumeSecondView;
import app.reader.BookApi;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import rx.DisposableManager;

public class ConsumePresenter {
    public    ConsumeSecondView view;
    public final    DisposableManager requestManager = new DisposableManager();
    public int page = 1;

    public ConsumePresenter(ConsumeSecondView view) {
        this.view = view;
    }


    public String type;
    public String nextId ;
    /**
     * 获取前一个页面传入的数据
     */
    public void readIntentExtras() {
        // A missing nextId becomes "", so requests send "" instead of null. An empty type finishes
        // the view, but the method still returns normally.
        Intent intent = view.getActivity().getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            nextId = intent.getStringExtra("nextId");
        }
        if (nextId == null) {
            nextId = "";
        }
        if (TextUtils.isEmpty(type)) {
            view.finish();
        }
    }

    /**
     * 加载下一页
     * */
    public void loadNextPage(){
        // page is raised before the request and rolled back if the request fails.
        page ++;
        loadConsumeData(false);
    }

    /**
     * A refresh resets page to 1 before the request; load-more relies on loadNextPage having
     * already raised it.
     */
    public void loadConsumeData(final boolean isRefresh){
        if(isRefresh){
            page = 1;
        }
        ObservableOnSubscribe<ConsumeSecondBeanInfo> observableOnSubscribe = new ObservableOnSubscribe<ConsumeSecondBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ConsumeSecondBeanInfo> e) throws Exception {
               // Exceptions from BookApi are logged and turned into a null result, so failures
               // arrive in onNext as null rather than in onError.
               ConsumeSecondBeanInfo consumeSecondBeanInfo = null;
                try {
                    // page is read here, when the request runs on the io thread, not when
                    // loadConsumeData is called.
                    consumeSecondBeanInfo = BookApi.getInstance(view.getContext()).getConsumeSecond(nextId, type, page + "");
                }catch (Exception exception){
                    ALog.printStackTrace(exception);
                }
                e.onNext(consumeSecondBeanInfo);
                e.onComplete();
            }
        };

        DisposableObserver observer = new DisposableObserver<ConsumeSecondBeanInfo>() {
            @Override
            public void onStart() {
                // Only a refresh shows the progress view; a load-more shows nothing here and is
                // ended by stopLoadMore in onComplete.
                if(isRefresh) {
                    view.showLoadProgress();
                }

            }

            @Override
            public void onComplete() {
                if(!isRefresh){
                    view.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(isRefresh){
                    view.dismissLoadProgress();
                    view.showNoNetView();
                }
            }

            @Override
            public void onNext(ConsumeSecondBeanInfo consumeSecondBeanInfo) {
                if(isRefresh){
                    view.dismissLoadProgress();
                }
                if(consumeSecondBeanInfo != null){
                    // With data, the beans and the refresh flag go to setBookConsumeSum. Without
                    // data, a refresh shows the no-data view and a load-more marks the end of the
                    // list.
                    if(consumeSecondBeanInfo.isExistData()){
                        view.setBookConsumeSum(consumeSecondBeanInfo.consumeSecondBeans,isRefresh);
                    }else{
                        if(isRefresh){
                            view.showNoDataView();
                        }else{
                            //没有更多数据了
                            view.setHasMore(false);
                            view.showAllTips();
                        }
                    }

                }else{
                    if(isRefresh){
                        view.showNoNetView();
                    }else{
                        // For example, loadNextPage raises page from 2 to 3; if page 3 fails, page
                        // drops back to 2, hasMore stays true and message 2131755849 shows, so the
                        // next load-more asks for page 3 again.
                        page--;
                        view.setHasMore(true);
                        view.showMessage(2131755849);
                    }
                }

            }
        };
        // subscribeOn affects the source wherever it sits in the chain, so the API call runs on an
        // io thread while observeOn delivers the result on the main thread.
        Observable.create(observableOnSubscribe).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
        // Each request is added to requestManager under the key "getNetConsumeData".
        requestManager.addDisposable("getNetConsumeData", observer);
    }

    public void openConsumeDetail(String type,String nextId){
        ConsumeThirdActivity.launch(view.getActivity(),type,nextId);
    }
}
