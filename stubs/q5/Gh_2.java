// Obfuscated copy of RxJava 2's ObservableOnSubscribe, whose source is handed an Fq_2.
package q5;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public interface Gh_2<T> extends ObservableOnSubscribe<T> {

    void subscribe(Fq_2<T> e) throws Exception;

    @Override
    default void subscribe(ObservableEmitter<T> e) throws Exception {
        subscribe(new reactive.Adapters.ObservableEmitter<>(e));
    }
}
