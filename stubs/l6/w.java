// Obfuscated copy of RxJava 2's DisposableObserver (also a t5.w).
package l6;

import io.reactivex.observers.DisposableObserver;

public abstract class w<T> extends DisposableObserver<T> implements t5.w {

    @Override
    public void onStart() {
    }
}
