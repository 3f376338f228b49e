// Renamed copy of RxJava 2's SingleSource, as the app's scheduler transformer returns it.
package reactive;

import io.reactivex.SingleSource;

public interface RxStream<T> extends SingleSource<T> {
}
