package app.queue2;

import t5.w;

/**
 * A {@link QueueSubscription} that is also a {@link w}.
 *
 *
 * @param <T> the value type contained in this queue
 */
public interface QueueSubscriptionBridge<T> extends QueueSubscription<T>, w {
}
