/*
 * Same pattern for a Single feeding a SingleObserver: onSuccess and onError go straight to the
 * downstream, which never gets onSubscribe from here.
 */
package rx.observers;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleReplacingObserver<R> implements SingleObserver<R> {
    public final SingleObserver<? super R> downstream;
    public final AtomicReference<Disposable> upstream;

    public SingleReplacingObserver(AtomicReference<Disposable> atomicReference, SingleObserver<? super R> singleObserver) {
        this.upstream = atomicReference;
        this.downstream = singleObserver;
    }

    @Override
    public void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // DisposableHelper.replace stores the disposable in the shared reference and leaves any
        // previous one undisposed.
        DisposableHelper.replace(this.upstream, disposable);
    }

    @Override
    public void onSuccess(R r) {
        this.downstream.onSuccess(r);
    }
}
