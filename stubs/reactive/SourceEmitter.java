// Renamed copy of RxJava 2's Emitter, as SourceOnSubscribe hands it on.
package reactive;

import io.reactivex.Emitter;

public interface SourceEmitter<T> extends Emitter<T> {
}
