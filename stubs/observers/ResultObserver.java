// Renamed copy of RxJava 2's DisposableObserver, whose onStart the app calls as a public method.
package observers;

import disposables.Disposable2;
import io.reactivex.observers.DisposableObserver;

public abstract class ResultObserver<T> extends DisposableObserver<T> implements Disposable2 {

    @Override
    public void onStart() {
    }
}
