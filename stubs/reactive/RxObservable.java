// Renamed copy of RxJava 2's Single: hands each call on to the real io.reactivex Single it holds.
package reactive;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public final class RxObservable<T> implements RxStream<T> {

    private final Single<T> single;

    private RxObservable(Single<T> single) {
        this.single = single;
    }

    public static <T> RxObservable<T> create(ObservableOnSubscribe2<T> source) {
        return new RxObservable<>(Single.create(source));
    }

    public static RxObservable<Long> timer(long delay, TimeUnit unit) {
        return new RxObservable<>(Single.timer(delay, unit));
    }

    public RxObservable<T> subscribeOn(Scheduler scheduler) {
        return new RxObservable<>(single.subscribeOn(scheduler));
    }

    public RxObservable<T> observeOn(Scheduler scheduler) {
        return new RxObservable<>(single.observeOn(scheduler));
    }

    public <R> RxObservable<R> compose(RxTransformer<T, R> transformer) {
        return new RxObservable<>(Single.wrap(transformer.apply(this)));
    }

    @Override
    public void subscribe(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }

    public void subscribe(Observer<? super T> observer) {
        single.toObservable().subscribe(observer);
    }

    public Disposable subscribe(Consumer<? super T> onSuccess) {
        return single.subscribe(onSuccess);
    }
}
