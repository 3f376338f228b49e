package rx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import reactive.RxObservable;
import reactive.RxStream;
import reactive.RxTransformer;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformers {

    /**
     * Subscribes upstream on the IO scheduler and delivers results on the main thread.
     */
    public static <T> RxTransformer<T, T> applySchedulers() {
        // Each call returns a new transformer that holds no state of its own.
        return new RxTransformer<T, T>() {
            @Override
            public RxStream<T> apply(RxObservable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
