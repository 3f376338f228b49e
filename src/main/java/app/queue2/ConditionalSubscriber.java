package app.queue2;

import io.reactivex.FlowableSubscriber;

/**
 * A {@link FlowableSubscriber} variant that reports through {@link #tryOnNext(Object)}
 * whether a particular item has been consumed.
 *
 * @param <T> the upstream value type
 */
public interface ConditionalSubscriber<T> extends FlowableSubscriber<T> {
    /**
     * Tries consuming the value and returns true if successful.
     * @param t the value to consume
     * @return true if successful
     */
    boolean tryOnNext(T t);
}
