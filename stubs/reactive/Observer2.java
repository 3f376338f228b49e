// Renamed copy of RxJava 2's MaybeObserver, told of its subscription as a disposables.Disposable2.
package reactive;

import disposables.Disposable2;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

public interface Observer2<T> extends MaybeObserver<T> {

    default void onSubscribe(Disposable2 d) {
    }

    @Override
    default void onSubscribe(Disposable d) {
        onSubscribe(Adapters.disposable(d));
    }
}
