package app.queue2;

import reactivestreams.T_2;

/**
 * A {@link QueueSubscription} that is also a {@link T_2}.
 * @param <T> the value type
 */
public interface FusionQueue<T> extends QueueSubscription<T>, T_2 {
}
