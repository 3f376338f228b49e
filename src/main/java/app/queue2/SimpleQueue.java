package app.queue2;

/**
 * Minimal queue-like interface.
 *
 *
 * @param <T> the value type for the queue
 */
public interface SimpleQueue<T> {
    /**
     * Tries to add an element to the queue.
     * @param value the element to add
     * @return true if successful, false if the value was not added.
     */
    boolean offer(T value);

    /**
     * Retrieves and removes one value from the queue.
     * @return one value
     * @throws Exception on error
     */
    T poll() throws Exception;

    /**
     * Returns true if the queue is currently empty.
     * @return true if empty
     */
    boolean isEmpty();

    /**
     * Clear out all items in this queue.
     */
    void clear();
}
