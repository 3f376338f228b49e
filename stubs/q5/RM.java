// Obfuscated copy of RxJava 2's SingleEmitter, with the members the app calls.
package q5;

public interface RM<T> {

    void onSuccess(T t);

    void onError(Throwable t);
}
