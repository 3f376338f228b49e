/*
 * Loads step data for a StepView off the main thread and hands it back on the main thread, and
 * opens a rules page. Each load builds an RxJava Observable that calls BookApi on the io scheduler
 * and delivers one value to the view through onNext. The view supplies the Context and tag name
 * for every request. The Disposable passed to onSubscribe is not stored, so nothing here cancels a
 * load once it has started.
 */
package app.presenter;

import app.reader.BookApi;
import app.core.StyleConfig;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.jsbridge.ActionRouter;
import app.comic.select.StepView;

import com.tormedex.bean.StepDataInfo;
import com.tormedex.bean.StepInfo;

public class StepPresenter {
    public StepView view;

    public StepPresenter(StepView view) {
        this.view = view;
    }

    /**
     * Chooses mode 1 when StyleConfig reports night mode and 2 otherwise, passes it with the step
     * id to getStepData, and gives the result to view.setStepData on the main thread.
     */
    public void loadStepData(final String stepId) {
        Observable.create(new ObservableOnSubscribe<StepDataInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StepDataInfo> emitter) {
                int modeType;
                try {
                    if (StyleConfig.isNightMode()) {
                        modeType = 1;
                    } else {
                        modeType = 2;
                    }
                    StepDataInfo stepData = BookApi.getInstance(view.getContext()).getStepData(stepId, modeType);

                    emitter.onNext(stepData);
                } catch (Exception e) {
                    // Any failure from BookApi reaches onError, whose handler below is empty, so
                    // the view gets no callback when a load fails.
                    emitter.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StepDataInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(StepDataInfo stepDataInfo) {
                view.setStepData(stepDataInfo);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    public void showRuleDialog(String url) {

        // Hands the url to ActionRouter with a fixed page title and the view's tag name.
        ActionRouter.getInstance().open(view.getContext(), url, "活动规则", view.getTagName());
    }

    /**
     * i goes unchanged to getStepInfo, and stepId is passed back to showStepInfo alongside the
     * result.
     */
    public void loadStepInfo(final String stepId, final int i) {
        Observable.create(new ObservableOnSubscribe<StepInfo>() {
            @Override

            public void subscribe(ObservableEmitter<StepInfo> emitter) {
                try {
                    StepInfo stepInfo = BookApi.getInstance(view.getContext()).getStepInfo(stepId, i);

                    emitter.onNext(stepInfo);
                } catch (Exception e) {
                    // As in loadStepData, a failure ends in an empty onError, so showStepInfo is
                    // never called for it.
                    emitter.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StepInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(StepInfo stepInfo) {
                view.showStepInfo(stepInfo, stepId);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
