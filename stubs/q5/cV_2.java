// Obfuscated copy of RxJava 2's Single: each member hands the work on to the real io.reactivex Single it holds.
package q5;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public final class cV_2<T> {

    private final Single<T> single;

    private cV_2(Single<T> single) {
        this.single = single;
    }

    /** create */
    public static <T> cV_2<T> R(RV<T> source) {
        return new cV_2<>(Single.create(source));
    }

    /** timer */
    public static cV_2<Long> kn(long delay, TimeUnit unit) {
        return new cV_2<>(Single.timer(delay, unit));
    }

    /** subscribeOn */
    public cV_2<T> f(Scheduler scheduler) {
        return new cV_2<>(single.subscribeOn(scheduler));
    }

    /** observeOn */
    public cV_2<T> r(Scheduler scheduler) {
        return new cV_2<>(single.observeOn(scheduler));
    }

    /** subscribe */
    public void mfxszq(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }

    /** subscribe with a success consumer */
    public void q(Consumer<? super T> onSuccess) {
        single.subscribe(onSuccess);
    }
}
