// Renamed copy of RxJava 2's SingleOnSubscribe, whose source is handed an Emitter2.
package reactive;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public interface ObservableOnSubscribe2<T> extends SingleOnSubscribe<T> {

    void subscribe(Emitter2<T> e) throws Exception;

    @Override
    default void subscribe(SingleEmitter<T> e) throws Exception {
        subscribe(new Adapters.SingleEmitter<>(e));
    }
}
