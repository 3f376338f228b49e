// Hands the real RxJava 2 emitters and disposables on under the obfuscated q5 and t5 interfaces that the app's remaining sources and observers take.
package reactive;

import io.reactivex.disposables.Disposable;

public final class Adapters {

    public static final class ObservableEmitter<T> implements q5.Fq_2<T> {
        private final io.reactivex.Emitter<T> e;

        public ObservableEmitter(io.reactivex.Emitter<T> e) {
            this.e = e;
        }

        @Override
        public void onNext(T t) {
            e.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            e.onError(t);
        }

        @Override
        public void onComplete() {
            e.onComplete();
        }
    }

    public static final class SingleEmitter<T> implements q5.RM<T> {
        private final io.reactivex.SingleEmitter<T> e;

        public SingleEmitter(io.reactivex.SingleEmitter<T> e) {
            this.e = e;
        }

        @Override
        public void onSuccess(T t) {
            e.onSuccess(t);
        }

        /** An error after the subscriber has gone (the screen closed) is dropped, not thrown at the thread. */
        @Override
        public void onError(Throwable t) {
            e.tryOnError(t);
        }
    }

    public static t5.w disposable(Disposable d) {
        return d instanceof t5.w ? (t5.w) d : new t5.w() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }
}
