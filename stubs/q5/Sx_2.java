// Obfuscated copy of RxJava 2's Observable: each member hands the work on to the real io.reactivex Observable it holds.
package q5;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

public final class Sx_2<T> {

    private final Observable<T> observable;

    private Sx_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** create */
    public static <T> Sx_2<T> w(Gh_2<T> source) {
        return new Sx_2<>(Observable.create(source));
    }

    /** subscribeOn */
    public Sx_2<T> GC(Scheduler scheduler) {
        return new Sx_2<>(observable.subscribeOn(scheduler));
    }

    /** observeOn */
    public Sx_2<T> B(Scheduler scheduler) {
        return new Sx_2<>(observable.observeOn(scheduler));
    }

    /** subscribeWith */
    public <E extends Observer<? super T>> E Yc(E observer) {
        return observable.subscribeWith(observer);
    }
}
