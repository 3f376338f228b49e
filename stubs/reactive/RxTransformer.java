// Renamed copy of RxJava 2's SingleTransformer, over the app's RxObservable.
package reactive;

public interface RxTransformer<T, R> {

    RxStream<R> apply(RxObservable<T> upstream);
}
