// Renamed copy of RxJava 2's SingleObserver, as the book API names it.
package app.rx;

public interface ResultObserver<T> extends reactive.SingleObserver<T> {
}
