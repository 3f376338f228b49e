package app.queue2;

import reactivestreams.Subscription;

/**
 * A {@link QueueSubscription} that is also a {@link Subscription}.
 * @param <T> the value type
 */
public interface FusionQueue<T> extends QueueSubscription<T>, Subscription {
}
