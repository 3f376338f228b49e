/*
 * Forwards success, error and completion from a Maybe source to a downstream MaybeObserver.
 * onSubscribe never notifies the downstream. It only puts the disposable into the shared upstream
 * reference, so whoever holds that reference disposes it.
 */
package rx.observers;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ObserverWrapper<T> implements MaybeObserver<T> {
    public final MaybeObserver<? super T> downstream;
    public final AtomicReference<Disposable> upstream;

    public ObserverWrapper(AtomicReference<Disposable> atomicReference, MaybeObserver<? super T> observer) {
        this.upstream = atomicReference;
        this.downstream = observer;
    }

    @Override
    public void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // replace swaps in the new disposable without disposing the old one. If the reference is
        // already disposed, it disposes the new one instead.
        DisposableHelper.replace(this.upstream, disposable);
    }

    @Override
    public void onSuccess(T t) {
        this.downstream.onSuccess(t);
    }
}
