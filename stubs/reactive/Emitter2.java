// Renamed copy of RxJava 2's SingleEmitter, with the members the app calls.
package reactive;

public interface Emitter2<T> {

    void onSuccess(T t);

    void onError(Throwable t);
}
