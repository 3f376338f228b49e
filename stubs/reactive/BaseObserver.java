// Renamed copy of RxJava 2's Observer, told of its subscription as a disposables.Disposable2.
package reactive;

import disposables.Disposable2;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface BaseObserver<T> extends Observer<T> {

    default void onSubscribe(Disposable2 d) {
    }

    @Override
    default void onSubscribe(Disposable d) {
        onSubscribe(Adapters.disposable(d));
    }
}
