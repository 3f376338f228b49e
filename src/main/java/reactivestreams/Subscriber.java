/*
 * Four callbacks a consumer implements: the subscription handed to it, each item, a failure, and
 * completion.
 */
package reactivestreams;

public interface Subscriber<T> {
    void onSubscribe(Subscription s);
    void onNext(T arg);
    void onError(Throwable th);
    void onComplete();
}
