// Renamed copy of RxJava 2's ObservableOnSubscribe, whose source is handed a SourceEmitter.
package reactive;

import io.reactivex.ObservableEmitter;

public interface SourceOnSubscribe<T> extends io.reactivex.ObservableOnSubscribe<T> {

    void subscribe(SourceEmitter<T> e) throws Exception;

    @Override
    default void subscribe(ObservableEmitter<T> e) throws Exception {
        subscribe(new Adapters.ObservableEmitter<>(e));
    }
}
