// Obfuscated copy of RxJava 2's SingleOnSubscribe, whose source is handed an RM.
package q5;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public interface RV<T> extends SingleOnSubscribe<T> {

    void subscribe(RM<T> e) throws Exception;

    @Override
    default void subscribe(SingleEmitter<T> e) throws Exception {
        subscribe(new reactive.Adapters.SingleEmitter<>(e));
    }
}
