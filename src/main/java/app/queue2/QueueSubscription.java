package app.queue2;

/**
 * Interface for queues that negotiate a fusion mode.
 *
 * @param <T> the value type that will be dequeued
 */
public interface QueueSubscription<T> extends SimpleQueue<T> {

    /**
     * Request a fusion mode.
     * @param requestedMode the requested mode
     * @return the actual established mode
     */
    int requestFusion(int requestedMode);
}
