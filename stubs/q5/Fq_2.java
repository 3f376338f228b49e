// Obfuscated copy of RxJava 2's ObservableEmitter, with the members the app calls.
package q5;

import io.reactivex.Emitter;

public interface Fq_2<T> extends Emitter<T> {
}
