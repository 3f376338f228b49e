// Renamed copy of RxJava 2's Disposable: the real io.reactivex Disposable under the name the app uses.
package disposables;

import io.reactivex.disposables.Disposable;

public interface Disposable2 extends Disposable {
}
