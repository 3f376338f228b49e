package rx.observers;

import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Adapts a single-value source to a MaybeObserver. Success and error pass straight through, and
 * the subscription lands in the shared upstream reference.
 */
public final class SingleObserverWrapper<R> implements SingleObserver<R> {
    public final MaybeObserver<? super R> downstream;
    public final AtomicReference<Disposable> upstream;

    public SingleObserverWrapper(AtomicReference<Disposable> atomicReference, MaybeObserver<? super R> observer) {
        this.upstream = atomicReference;
        this.downstream = observer;
    }

    @Override
    public void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Same replace rule: an earlier disposable is left undisposed, and an already disposed
        // reference disposes this one immediately.
        DisposableHelper.replace(this.upstream, disposable);
    }

    @Override
    public void onSuccess(R r) {
        this.downstream.onSuccess(r);
    }
}
