package app.queue2;

import io.reactivex.disposables.Disposable;

/**
 * A {@link QueueSubscription} that is also a {@link Disposable}.
 *
 *
 * @param <T> the value type contained in this queue
 */
public interface QueueSubscriptionBridge<T> extends QueueSubscription<T>, Disposable {
}
