// Renamed copy of RxJava 2's ObservableOnSubscribe, whose source is handed the plain Emitter.
package reactive;

import io.reactivex.Emitter;
import io.reactivex.ObservableEmitter;

public interface ObservableOnSubscribe<T> extends io.reactivex.ObservableOnSubscribe<T> {

    void subscribe(Emitter<T> e) throws Exception;

    @Override
    default void subscribe(ObservableEmitter<T> e) throws Exception {
        subscribe((Emitter<T>) e);
    }
}
