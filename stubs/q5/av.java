// Obfuscated copy of RxJava 2's SingleObserver, told of its subscription as a t5.w.
package q5;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import t5.w;

public interface av<T> extends SingleObserver<T> {

    default void onSubscribe(w d) {
    }

    @Override
    default void onSubscribe(Disposable d) {
        onSubscribe(reactive.Adapters.disposable(d));
    }
}
