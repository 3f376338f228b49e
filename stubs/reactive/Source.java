// Renamed copy of RxJava 2's Observable.create, for sources written against SourceOnSubscribe.
package reactive;

import io.reactivex.Observable;

public final class Source {

    public static <T> Observable<T> create(SourceOnSubscribe<T> source) {
        return Observable.create(source);
    }
}
