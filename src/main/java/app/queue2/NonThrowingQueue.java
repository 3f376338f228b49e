package app.queue2;

/**
 * Interface for queues that don't throw from poll.
 *
 *
 * @param <T> the contained value type
 */
public interface NonThrowingQueue<T> extends SimpleQueue<T> {
    /**
     * Returns the next value.
     * @return the next value
     */
    @Override
    T poll();
}
