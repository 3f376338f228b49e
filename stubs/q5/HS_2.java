// Obfuscated copy of RxJava 2's Observer, told of its subscription as a t5.w.
package q5;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import t5.w;

public interface HS_2<T> extends Observer<T> {

    default void onSubscribe(w d) {
    }

    @Override
    default void onSubscribe(Disposable d) {
        onSubscribe(reactive.Adapters.disposable(d));
    }
}
